/*
 * Draws a filled circle of a fixed diameter in a background colour, then fits the whole source
 * image, scaled with its aspect ratio kept, into a rectangle inscribed in that circle. The
 * rectangle's corners sit on the circle at the angle given by the source's height-to-width ratio
 * and are pulled inward by the margin; insideSquare forces that ratio to one. The output is always
 * diameter by diameter in ARGB_8888, and the cache id lists every constructor setting.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class FitAllInsideCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private int mCircleDiameter;
    private int mBackgroundColor;
    private int mMargin;
    private boolean mInsideSquare;

    public FitAllInsideCircleTransformation(Context context, int circleDiameter, int backgroundColor) {
        this(Glide.get(context).getBitmapPool(), circleDiameter, backgroundColor, 0, false);
    }

    public FitAllInsideCircleTransformation(Context context, int circleDiameter, int backgroundColor, int margin) {
        this(Glide.get(context).getBitmapPool(), circleDiameter, backgroundColor, margin, false);
    }

    public FitAllInsideCircleTransformation(Context context, int circleDiameter, int backgroundColor, int margin, boolean insideSquare) {
        this(Glide.get(context).getBitmapPool(), circleDiameter, backgroundColor, margin, insideSquare);
    }

    public FitAllInsideCircleTransformation(BitmapPool bitmapPool, int circleDiameter, int backgroundColor, int margin, boolean insideSquare) {
        this.mBitmapPool = bitmapPool;
        this.mCircleDiameter = circleDiameter;
        this.mBackgroundColor = backgroundColor;
        this.mMargin = margin;
        this.mInsideSquare = insideSquare;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        if (mInsideSquare) {
            // With insideSquare the rectangle is a square whatever the source's shape, so
            // fitCenter leaves bands around a non-square image.
            sourceHeight = sourceWidth = mCircleDiameter;
        }

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // The output size comes from the diameter alone; outWidth and outHeight play no part.
        Bitmap bitmap = mBitmapPool.get(mCircleDiameter, mCircleDiameter, config);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, config);
        }

        Canvas canvas = new Canvas(bitmap);

        // Draw circle
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // The halves use integer division before widening to float, so a diameter of 201 gives a
        // centre of 100.0.
        float centerX = mCircleDiameter / 2, centerY = mCircleDiameter / 2;

        float radius = Math.min(centerX, centerY);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // Draw transparent rectangle
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        // The diagonal's angle makes a rectangle with corners on the circle share the source's
        // aspect ratio; a 400x300 image gives atan(0.75), about 0.64 rad.
        double angle = Math.atan(sourceHeight / sourceWidth);
        Rect rect = getRectInCircle(centerX, centerY, radius, mMargin, angle);
        canvas.drawRect(rect, paint);

        // fitCenter scales the source to fit within the rectangle keeping its aspect, so one side
        // may come out shorter than the rectangle.
        Bitmap resized = TransformationUtils.fitCenter(mBitmapPool, source, rect.width(), rect.height());
        // Integer halves of the scaled size centre it on the circle's centre.
        canvas.drawBitmap(resized, centerX - resized.getWidth() / 2, centerY - resized.getHeight() / 2, null);
        // The resized bitmap is only drawn onto the canvas, so it is recycled right after drawing
        // unless it is the source itself.
        if (resized != source) {
            resized.recycle();
        }

        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    private Rect getRectInCircle(float centerX, float centerY, float radius, int margin, double angle) {
        // Corners lie at the centre plus or minus radius times cos and sin of the angle, and the
        // margin moves each edge inward. For diameter 200, a square source and margin 10, the
        // half-extent is about 70.71, giving Rect(39, 39, 160, 160).
        double left = centerX - radius * Math.cos(angle);
        int top = (int) (centerY - radius * Math.sin(angle) + margin);
        int right = (int) (centerX + radius * Math.cos(angle) - margin);
        int bottom = (int) (centerY + radius * Math.sin(angle) - margin);

        return new Rect((int) (left + margin), top, right, bottom);
    }

    public String getId() {
        // The id covers every parameter that changes the output.
        return "FitAllInsideCircleTranformation(" + mCircleDiameter + "," + mBackgroundColor + ","
                + mMargin + "," + mInsideSquare + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
