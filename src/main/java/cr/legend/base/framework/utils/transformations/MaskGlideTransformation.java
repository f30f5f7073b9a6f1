/*
 * Applies a drawable resource as a mask to a bitmap through a Glide transformation, handing the
 * pixel work to BitmapUtils.maskBitmap and wrapping its result with the pool. The cache id is
 * built from the mask's resource name, so each mask gets its own disk cache entries.
 */
package cr.legend.base.framework.utils.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import cr.legend.base.framework.utils.BitmapUtils;

import java.security.MessageDigest;

public class MaskGlideTransformation implements Transformation<Bitmap> {

    /**
     * The stored context resolves both the mask bitmap and the resource name used in the id.
     */
    private final Context mContext;
    private final int mMaskResourceId;
    private BitmapPool mBitmapPool;

    public MaskGlideTransformation(Context context, int drawableId) {
        this(context, drawableId, Glide.get(context).getBitmapPool());
    }

    public MaskGlideTransformation(Context context, int drawableId, BitmapPool pool) {
        this.mContext = context;
        this.mMaskResourceId = drawableId;
        this.mBitmapPool = pool;
    }

    @Override
    public Resource transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The mask is decoded from resources again on every transform call.
        Bitmap mask = BitmapFactory.decodeResource(mContext.getResources(), mMaskResourceId);
        Bitmap bitmap = BitmapUtils.maskBitmap(source, mask);
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    public String getId() {
        return "mask_transform_" + mContext.getResources().getResourceName(mMaskResourceId);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
