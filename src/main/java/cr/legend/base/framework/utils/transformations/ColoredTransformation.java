/*
 * Glide bitmap transformation that fills the whole image area with a background colour and draws
 * the source on top, so transparent pixels show that colour. The output keeps the source size in
 * ARGB_8888 and is taken from the bitmap pool when one is available. getId carries the colour into
 * the disk cache key.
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
 * Create an image with a colored background.
 */
public class ColoredTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    private int mBackgroundColor;

    public ColoredTransformation(Context context, int backgroundColor) {
        this(Glide.get(context).getBitmapPool(), backgroundColor);
    }

    private ColoredTransformation(BitmapPool pool, int backgroundColor) {
        this.mBitmapPool = pool;
        this.mBackgroundColor = backgroundColor;
    }

    @Override public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth,
                                                int outHeight) {
        Bitmap source = resource.get();
        int w = source.getWidth();
        int h = source.getHeight();

        // A fixed ARGB_8888 config is used whatever the source config is.
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        Bitmap result = mBitmapPool.get(w, h, config);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, config);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // The fill must be drawn first, because the source drawn afterwards covers it wherever the
        // source is opaque.
        canvas.drawRect(0, 0, w, h, paint);
        canvas.drawBitmap(source, 0, 0, null);

        return BitmapResource.obtain(result, mBitmapPool);
    }

    public String getId() {
        return "ColoredTransformation() " + mBackgroundColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
