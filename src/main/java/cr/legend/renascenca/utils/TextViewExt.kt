@file:JvmName("TextViewExt")

package cr.legend.renascenca.utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log

import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Extractor of the [Typeface] from resources [FontRes].
 *
 * @param context [Context].
 * @param success function to get the [Typeface].
 */
fun getFont(context: Context, @FontRes fontResId: Int, success: (Typeface) -> Unit) =
    getFont(context, fontResId, null, success)

/**
 * Extractor of the [Typeface] from resources [FontRes].
 *
 * @param context [Context].
 * @param failure block to be executed on the failed.
 * @param success function to get the [Typeface].
 */
fun getFont(
    context: Context,
    @FontRes fontResId: Int,
    failure: (() -> Unit)? = null,
    success: (Typeface) -> Unit
) = ResourcesCompat.getFont(
    context,
    fontResId,
    object : ResourcesCompat.FontCallback() {
        // Failure is logged and the optional failure block run; success is never called in this
        // case.
        override fun onFontRetrievalFailed(reason: Int) {
            Log.e(
                "TextView.requestFont",
                "FontsContractCompat.requestFont failed with error code $reason"
            )
            // With no failure block, a failed retrieval only leaves a log line.
            failure?.invoke()
        }

        override fun onFontRetrieved(typeface: Typeface) {
            success(typeface)
        }
    },
    null
)

/**
 * Suspends until the font on [FontRes] is retrieved; cancelled if the retrieval fails.
 *
 * @param fontResId [FontRes] to be awaited.
 */
suspend fun Context.awaitFont(@FontRes fontResId: Int): Typeface = suspendCancellableCoroutine { cont ->
        ResourcesCompat.getFont(
            this,
            fontResId,
            object : ResourcesCompat.FontCallback() {
                override fun onFontRetrievalFailed(reason: Int) {
                    // Failure cancels the coroutine, so the caller sees a CancellationException
                    // instead of a typeface.
                    cont.cancel()
                }

                override fun onFontRetrieved(typeface: Typeface) {
                    cont.resume(typeface)
                }
            },
            null
        )
    }
