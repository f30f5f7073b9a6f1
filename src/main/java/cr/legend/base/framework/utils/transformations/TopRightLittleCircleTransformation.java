/*
 * Draws a bitmap resource over the top-right corner of a loaded image, as a Glide transformation.
 * The source is copied onto a same-size pooled or new bitmap. The overlay is then decoded from the
 * resource id on every call, drawn flush with the top and right edges, and freed. The resource id
 * is part of the disk cache key, so each overlay is cached separately.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class TopRightLittleCircleTransformation implements Transformation<Bitmap> {

  private BitmapPool mBitmapPool;
  private Context mContext;
  private int mResourceResId;

  public TopRightLittleCircleTransformation(Context context, int resourceResId) {
    this(Glide.get(context).getBitmapPool(), context, resourceResId);
  }

  private TopRightLittleCircleTransformation(BitmapPool pool, Context context, int resourceResId) {
    mContext = context;
    mBitmapPool = pool;
    mResourceResId = resourceResId;
  }

  @Override public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
    Bitmap source = resource.get();
    int width = source.getWidth();
    int height = source.getHeight();

    Bitmap.Config config;
    if (source.getConfig() != null) {
      config = source.getConfig();
    } else {
      config = Bitmap.Config.ARGB_8888;
    }

    // As in the source, the output uses the source width and height; outWidth and outHeight play
    // no part.
    @SuppressWarnings("SuspiciousNameCombination") Bitmap result = mBitmapPool.get(width, height, config);
    if (result == null) {
      result = Bitmap.createBitmap(width, height, config);
    }

    // The id must name an image BitmapFactory can decode, since the next steps read the decoded
    // bitmap's width.
    Bitmap littleCircle = BitmapFactory.decodeResource(mContext.getResources(), mResourceResId);
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    canvas.drawBitmap(source, 0, 0, paint);
    // The overlay's left edge is the source width minus the overlay width: 200 and 40 give x =
    // 160. An overlay wider than the source gets a negative x, and its left part is cut off.
    canvas.drawBitmap(littleCircle, width - littleCircle.getWidth(), 0, paint);
    // The overlay is needed only for this draw, so its pixel memory is freed at once.
    littleCircle.recycle();

    return BitmapResource.obtain(result, mBitmapPool);
  }

  public String getId() {
    return "TopRightLittleCircleTransformation() " + mResourceResId;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(getId().getBytes(CHARSET));
  }
}
