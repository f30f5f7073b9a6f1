/*
 * Glide bitmap transformation that paints a filled circle of a chosen colour behind the image and
 * keeps the source size. transform reuses a pooled bitmap of the same size and config when one is
 * available, draws the circle and then the source over it, and returns the result tied to the
 * pool. The colour is part of getId and so of the disk cache key.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Create an image as a circle with a colored background.
 */
public class ColoredCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    private int mBackgroundColor;

    public ColoredCircleTransformation(Context context, int backgroundColor) {
        this(Glide.get(context).getBitmapPool(), backgroundColor);
    }

    private ColoredCircleTransformation(BitmapPool pool, int backgroundColor) {
        this.mBitmapPool = pool;
        this.mBackgroundColor = backgroundColor;
    }

    @Override public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth,
                                                int outHeight) {
        Bitmap source = resource.get();
        int w = source.getWidth();
        int h = source.getHeight();

        // Falls back to ARGB_8888 when the source reports no config, because both the pool lookup
        // and createBitmap need one.
        Bitmap.Config config = source.getConfig() != null
                ? source.getConfig() : Bitmap.Config.ARGB_8888;

        Bitmap result = mBitmapPool.get(w, h, config);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, config);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mBackgroundColor);
        paint.setStyle(Paint.Style.FILL);

        int centerX = w / 2;
        int centerY = h / 2;

        int left = source.getWidth() / 2;
        int top = source.getHeight() / 2;

        // The radius is half the shorter side, so on a 200x100 source the circle has radius 50 and
        // touches only the top and bottom edges.
        canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY), paint);
        // Result and source have the same size, so both offsets come to 0 and the source is drawn
        // unscaled at the origin over the circle.
        canvas.drawBitmap(source, centerX - left, centerY - top, null);

        return BitmapResource.obtain(result, mBitmapPool);
    }

    public String getId() {
        return "ColoredCircleTransformation() " + mBackgroundColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
