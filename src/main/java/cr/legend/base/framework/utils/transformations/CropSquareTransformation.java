/*
 * Crops a bitmap to the largest centred square for Glide, drawing into a pooled bitmap when one is
 * available. The transform stores its crop offsets in fields, and the id built from those fields
 * feeds the disk cache key, so the key reflects the last image transformed, with zero offsets
 * before any call.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CropSquareTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private int mLeft;
    private int mTop;

    public CropSquareTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropSquareTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // Only the shorter side sets the square's edge; the requested output size plays no part.
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets centre the square, e.g. 400x300 gives size 300, mLeft 50, mTop 0; odd
        // differences round down.
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        mLeft = left;
        mTop = top;

        // A source with no config falls back to ARGB_8888 so the pool lookup has a concrete
        // format.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = mBitmapPool.get(size, size, config);

        if (bitmap == null) {
            // With no pooled bitmap, a new one is cut straight from the source's centred region.
            bitmap = Bitmap.createBitmap(source, left, top, size, size);
        } else {
            Canvas canvas = new Canvas(bitmap);
            // Shifting the source by the negative offsets puts the centred square at the pooled
            // bitmap's origin.
            canvas.drawBitmap(source, -left, -top, null);
        }
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    public String getId() {
        return "CropSquareTransformation(width=" + mLeft + ", height=" + mTop + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
