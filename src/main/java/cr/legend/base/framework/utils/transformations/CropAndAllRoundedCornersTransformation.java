/*
 * Glide bitmap transformation that draws the image inside a rounded rectangle inset by a margin
 * and outlines it with a coloured stroke, keeping the source size. Constructors that leave out the
 * border width or colour default them to 10 pixels and the platform dark grey, and every
 * constructor passes through to the one that takes a pool. transform fills and then strokes the
 * same rectangle. getId lists every parameter for the disk cache key.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Draws the image with all corners rounded inside a margin, with a border around it.
 */
public class CropAndAllRoundedCornersTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    private int mRadius;
    private int mDiameter;
    private int mMargin;

    private int mColor;
    private float mBorderWidth;

    public CropAndAllRoundedCornersTransformation(Context context, int radius, int margin) {
        // The fourth argument's type selects the overload: an int picks the colour constructor, a
        // float picks the border width constructor.
        this(Glide.get(context).getBitmapPool(), radius, margin, 10f, ContextCompat.getColor(context, android.R.color.darker_gray));
    }

    public CropAndAllRoundedCornersTransformation(Context context, int radius, int margin, float mBorderWidth) {
        this(Glide.get(context).getBitmapPool(), radius, margin, mBorderWidth, ContextCompat.getColor(context, android.R.color.darker_gray));
    }

    public CropAndAllRoundedCornersTransformation(Context context, int radius, int margin, int color) {
        this(Glide.get(context).getBitmapPool(), radius, margin, 10f, color);
    }

    public CropAndAllRoundedCornersTransformation(Context context, int radius, int margin, float mBorderWidth, int color) {
        this(Glide.get(context).getBitmapPool(), radius, margin, mBorderWidth, color);
    }

    public CropAndAllRoundedCornersTransformation(BitmapPool pool, int radius, int margin, float mBorderWidth, int color) {
        this.mBitmapPool = pool;
        this.mRadius = radius;
        this.mDiameter = this.mRadius * 2;
        this.mMargin = margin;
        this.mColor = color;
        this.mBorderWidth = mBorderWidth;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        // These are the right and bottom edges of the margin box. The shader has no matrix, so
        // source pixels map one to one onto the canvas, and the rounded rectangle shows only the
        // part of the source inside it.
        float right = width - mMargin;
        float bottom = height - mMargin;

        Canvas canvas = new Canvas(bitmap);

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(mBorderWidth);
        strokePaint.setColor(mColor);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader =
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);

        paint.setColor(mColor);

        // Both rectangles are inset by half the border width beyond the margin, so the stroke,
        // which is centred on the edge, stays inside the margin box. For example, width 100,
        // margin 8 and border 10 give left 13 and right 87, and the stroke spans 8 to 18 and 82 to
        // 92.
        canvas.drawRoundRect(new RectF(mMargin + mBorderWidth / 2, mMargin + mBorderWidth / 2, right - mBorderWidth / 2, bottom - mBorderWidth / 2), mRadius, mRadius, paint);

        // The stroke is drawn after the fill, so the border covers the outer half-border of the
        // image.
        canvas.drawRoundRect(new RectF(mMargin + mBorderWidth / 2, mMargin + mBorderWidth / 2, right - mBorderWidth / 2, bottom - mBorderWidth / 2), mRadius, mRadius, strokePaint);


        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    public String getId() {
        // The id includes color and border width, so transformations that differ only in those
        // keep separate cached results.
        return "CropAndAllRoundedCornersTransformation(radius=" + mRadius + ", margin=" + mMargin
                + ", diameter=" + mDiameter + ", color=" + mColor + ", borderWidth=" + mBorderWidth + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
