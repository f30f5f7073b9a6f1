/*
 * Recolors a loaded image with one color while keeping its shape, as a Glide bitmap
 * transformation. The source is copied onto a pooled or new bitmap of the same size and config.
 * The color is then painted over it with SRC_ATOP, so only non-transparent pixels change. The
 * color is also part of the disk cache key, so each color is cached separately.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class TintTransformation implements Transformation<Bitmap> {

  private static final String TAG = "TintTransformation";
  /**
   * Glide's shared pool, used to get the output bitmap and to take it back when the returned
   * resource is released.
   */
  private BitmapPool mBitmapPool;
  private int mColor;

  public TintTransformation(Context context, int color) {
    this(Glide.get(context).getBitmapPool(), color);
  }

  private TintTransformation(BitmapPool pool, int color) {
    mBitmapPool = pool;
    mColor = color;
  }

  /**
   * The result keeps the source size; outWidth and outHeight are only logged.
   */
  @Override public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
    Bitmap source = resource.get();
    Log.v(TAG, "transform"
        + " width(" + source.getWidth() + ")"
        + " height(" + source.getHeight() + ")"
        + " outWidth(" + outWidth + ")"
        + " outHeight(" + outHeight + ")");
    int width = source.getWidth();
    int height = source.getHeight();

    // Falls back to ARGB_8888 when the source reports no config, so the output bitmap can still be
    // allocated.
    Bitmap.Config config;
    if (source.getConfig() != null) {
      config = source.getConfig();
    } else {
      config = Bitmap.Config.ARGB_8888;
    }

    Bitmap result = mBitmapPool.get(width, height, config);
    if (result == null) {
      result = Bitmap.createBitmap(width, height, config);
    }

    Canvas canvas = new Canvas(result);
    // Setting the color also sets the paint's alpha, which drawBitmap applies to the source.
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(mColor);
    canvas.drawBitmap(source, 0, 0, paint);
    // SRC_ATOP keeps each pixel's alpha, so a transparent pixel stays transparent and an opaque
    // one takes the color.
    canvas.drawColor(mColor, PorterDuff.Mode.SRC_ATOP);

    return BitmapResource.obtain(result, mBitmapPool);
  }

  public String getId() {
    return "TintTransformation() " + mColor;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(getId().getBytes(CHARSET));
  }
}
