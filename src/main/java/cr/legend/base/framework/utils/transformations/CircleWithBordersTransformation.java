/*
 * Glide bitmap transformation that crops the centred square of an image into a circle and rings it
 * with a coloured border. The public constructor takes the bitmap pool from Glide. transform draws
 * into a pooled or newly created square bitmap and returns it wrapped with that pool. getId puts
 * the border width and colour into the disk cache key, so transformations with different borders
 * are cached separately.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Create an image with border as a circle.
 */

public class CircleWithBordersTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private float mBorderWidth;
    private final int mBorderColor;

    public CircleWithBordersTransformation(Context context, float borderWidth, int borderColor) {
        this(Glide.get(context).getBitmapPool(), borderWidth, borderColor);
    }

    private CircleWithBordersTransformation(BitmapPool pool, float borderWidth, int borderColor) {
        this.mBitmapPool = pool;
        this.mBorderWidth = borderWidth;
        this.mBorderColor = borderColor;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // Side of the largest centred square. For example, a 300x200 source gives size 200, x 50
        // and y 0.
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
        // Shifting the shader by the negative offsets moves the centred square to the canvas
        // origin. The shift is skipped when the source is already square.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        Paint transparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            transparentPaint.setStyle(Paint.Style.FILL);
            transparentPaint.setColor(Color.TRANSPARENT);

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(mBorderColor);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeWidth(mBorderWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, transparentPaint);
        // The image circle is inset by the full border width. The stroke is centred at r minus
        // half the width, so it runs from the image edge to the bitmap edge. For example, size 100
        // and width 4 give an image radius of 46 and a stroke centred at 48 that covers 46 to 50.
        canvas.drawCircle(r, r, r - mBorderWidth, paint);
        canvas.drawCircle(r, r, r - mBorderWidth / 2, strokePaint);

        // Wrapping the bitmap with the pool lets Glide recycle it when the resource is released.
        return BitmapResource.obtain(squared, mBitmapPool);
    }

    public String getId() {
        return "CircleWithBordersTransformation()"
                + " borderWidth: " + mBorderWidth
                + ", borderColor: " + mBorderColor
        ;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key bytes come only from getId, so any field that changes the drawing must also
        // appear there.
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
