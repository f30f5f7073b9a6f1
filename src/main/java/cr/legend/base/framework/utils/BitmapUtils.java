/*
 * Cuts a bitmap into a mask's shape, picks a power-of-two sample size for decoding, and turns a
 * bitmap into Base64 JPEG text. The methods share no state. calculateInSampleSize only reads
 * outWidth and outHeight, so those must already be filled, for example by a bounds-only decode.
 */
package cr.legend.base.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: masking, sampled decoding and Base64 encoding.
 */
public class BitmapUtils {

    private static final int JPEG_QUALITY = 90;

    /**
     * The source scaled to the mask's size, kept only where the mask is opaque.
     */
    public static Bitmap maskBitmap(Bitmap source, Bitmap mask) {
        // The result takes the mask's size and ARGB_8888 so that it has an alpha channel for the
        // cut-out.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A null source rect with this destination stretches the whole source to the mask's size,
        // and the filter flag smooths that scaling.
        canvas.drawBitmap(source, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
        // DST_IN keeps the source pixels already drawn, scaled by the mask's alpha. Transparent
        // parts of the mask therefore become transparent in the result, and the mask's colours are
        // ignored.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    /**
     * The largest power of two to sample the image of the given bounds by, keeping both sides at
     * least as large as asked: 4000x3000 for 1000x1000 gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Halving first makes the loop stop before the sampled size would fall below the request.
        // For 800x600 and 100x100 the halves are 400 and 300, so 1 becomes 2 and then 4 (200 and
        // 150 still fit). At 4, 300/4 = 75 < 100 stops it, and 4 gives 200x150.
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The bitmap as a JPEG, Base64 encoded on one line.
     */
    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no transparency, so any alpha in the bitmap is lost. The quality value of 90
        // applies to the JPEG encoder.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // NO_WRAP leaves out line breaks, so the text fits into a single JSON field or header
        // value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
