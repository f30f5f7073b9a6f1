/*
 * Glide bitmap transformation that crops the centred square of the image into a circle drawn over
 * a filled circle of a background colour, so transparent parts of the image show that colour. The
 * constructor that takes only a context defaults the colour to a framework colour resource.
 * transform uses a pooled ARGB_8888 square when one is free and returns it tied to the pool. getId
 * puts the colour into the disk cache key.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import cr.legend.base.framework.R;

import java.security.MessageDigest;

public class CropCircleColouredTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    private int mBackgroundColor;

    public CropCircleColouredTransformation(Context context) {
        this(Glide.get(context).getBitmapPool(), ContextCompat.getColor(context, R.color.black_semi_transparent_15));
    }

    public CropCircleColouredTransformation(Context context, int backgroundColor) {
        this(Glide.get(context).getBitmapPool(), backgroundColor);
    }

    private CropCircleColouredTransformation(BitmapPool pool, int backgroundColor) {
        this.mBitmapPool = pool;
        this.mBackgroundColor = backgroundColor;
    }

    @Override public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth,
                                                int outHeight) {
        Bitmap source = resource.get();

        // For example, a 120x200 source gives size 120, x 0 and y 40.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Translating by the negative offsets places the square's top-left corner at the canvas
        // origin, so the circle shows the centre of the source.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        Paint coloredPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            coloredPaint.setColor(mBackgroundColor);
            coloredPaint.setStyle(Paint.Style.FILL);

        float r = size / 2f;
        // The background is drawn first at the same radius. The image circle drawn over it hides
        // it except where the image is transparent.
        canvas.drawCircle(r, r, r, coloredPaint);
        canvas.drawCircle(r, r, r, paint);

        return BitmapResource.obtain(squared, mBitmapPool);
    }

    public String getId() {
        return "CropCircleColouredTransformation() " + mBackgroundColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
