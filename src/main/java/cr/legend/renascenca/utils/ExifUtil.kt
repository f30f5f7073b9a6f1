/*
 * Makes a decoded bitmap display upright, using the EXIF orientation tag of the image file it came
 * from. The tag is read from the file path and mapped to a rotation and/or mirror matrix. A
 * transformed copy then replaces the source. Any read failure or out-of-memory error leaves the
 * original bitmap to be returned unchanged.
 */
package cr.legend.renascenca.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log

import androidx.exifinterface.media.ExifInterface

import java.io.IOException

class ExifUtil {

    companion object {

        private const val TAG = "ExifUtil"

        /**
         * After a successful transform the input bitmap is recycled, so callers must use only the
         * returned bitmap. When no change is needed or an error occurs, the same instance is
         * returned.
         */
        fun rotateBitmap(src: String, bitmap: Bitmap): Bitmap {
            try {
                val orientation = getExifOrientation(src)

                if (orientation == 1) {
                    return bitmap
                }

                // Tag values outside 2..8, including undefined, reach the else branch and return
                // the bitmap untouched.
                val matrix = Matrix()
                when (orientation) {
                    // Cases that use postScale rotate first and mirror left to right afterwards.
                    // For example, value 5 rotates 90 degrees clockwise and then flips.
                    2 -> matrix.setScale(-1f, 1f)
                    3 -> matrix.setRotate(180f)
                    4 -> {
                        matrix.setRotate(180f)
                        matrix.postScale(-1f, 1f)
                    }
                    5 -> {
                        matrix.setRotate(90f)
                        matrix.postScale(-1f, 1f)
                    }
                    6 -> matrix.setRotate(90f)
                    7 -> {
                        matrix.setRotate(-90f)
                        matrix.postScale(-1f, 1f)
                    }
                    8 -> matrix.setRotate(-90f)
                    else -> return bitmap
                }
                try {
                    // Passing true as the filter smooths resampling, and for the 90-degree cases
                    // the output swaps width and height.
                    val oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    bitmap.recycle()
                    return oriented
                } catch (e: OutOfMemoryError) {
                    Log.e(TAG, "Error while rotating bitmap.", e);
                }
            } catch (e: IOException) {
                Log.e(TAG, "Error while rotating bitmap.", e);
            }
            return bitmap;
        }

        private fun getExifOrientation(src: String): Int {
            var orientation = ExifInterface.ORIENTATION_NORMAL
            try {
                // Opening the file can throw IOException, which is not caught here and reaches the
                // outer catch in rotateBitmap. Security and argument errors are logged and fall
                // back to the normal orientation.
                val exif = ExifInterface(src)
                orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL)
            } catch (e: SecurityException) {
                Log.e(TAG, "Error while getting Exit orientation.", e);
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "Error while getting Exit orientation.", e);
            }
            return orientation
        }
    }

}
