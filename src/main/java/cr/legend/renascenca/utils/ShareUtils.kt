package cr.legend.renascenca.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider

import cr.legend.base.framework.utils.BuildUtils
import cr.legend.renascenca.R

import java.io.File
import java.io.FileOutputStream

/**
 * Utilities class for sharing.
 */
object ShareUtils {

    /**
     * Start share action based on a [Bitmap] image.
     *
     * @param context [Context].
     * @param title title of the shared content.
     * @param content content of the share action.
     * @param image [Bitmap] image of the content which will be displayed on the preview.
     */
    fun share(context: Context, title: String?, content: CharSequence?, image: Bitmap? = null) {
        val shareBuilder = ShareCompat.IntentBuilder(context)
            .setType("image/*")
            .setSubject(title)
            .setTitle(title)
            .setText(content)
        if (image != null) {
            // The callback runs synchronously, so the stream uri is set before the chooser starts.
            getUriFromProvider(image, context) { uri ->
                shareBuilder.setStream(uri)
                shareBuilder.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        // Starts the chooser even when the bitmap could not be saved; the share then carries only
        // subject, title and text.
        shareBuilder.startChooser()
    }

    /**
     * Sets the title extra on the share intent.
     *
     * @param title title of the content.
     */
    fun ShareCompat.IntentBuilder.setTitle(title: String?): ShareCompat.IntentBuilder {
        intent.putExtra(Intent.EXTRA_TITLE, title)
        return this
    }

    /**
     * Extractor uri for the image provider.
     *
     * @param bitmap [Bitmap] of the image.
     * @param context [Context].
     * @param block block with the [Uri] on the action.
     */
    private fun getUriFromProvider(bitmap: Bitmap, context: Context, block: (Uri) -> Unit) {
        // The file name comes from the app name, so each share overwrites the previous image.
        val applicationName = context.getString(R.string.app_name)
        saveBitmap(context, bitmap, applicationName)
            ?.takeIf { it.exists() }
            ?.let { imagePath ->
                if (BuildUtils.hasKitkat()) {
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        imagePath
                    )
                } else {
                    // Older versions share a plain file uri.
                    Uri.fromFile(imagePath)
                }
            }
            ?.let { uri ->
                block(uri)
            }
    }

    /**
     * Saves the image as a PNG file in the external cache directory.
     *
     * @param context [Context].
     * @param bitmap image to be saved in [Bitmap] type.
     * @param bitmapName name of the image.
     */
    private fun saveBitmap(context: Context, bitmap: Bitmap, bitmapName: String): File? {
        return try {
            // A null external cache dir resolves the name against the current directory; any write
            // failure returns null.
            val newFile = File(context.externalCacheDir, "$bitmapName.png")
            newFile
                .also { file ->
                    val out = FileOutputStream(file)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* ignored for PNG */, out)
                    out.flush()
                    // Close is skipped if compress or flush throws; the exception is only logged.
                    out.close()
                }
        } catch (ex: Exception) {
            Log.e("ShareUtils", "Exception saveBitmap", ex)
            null
        }
    }

}
