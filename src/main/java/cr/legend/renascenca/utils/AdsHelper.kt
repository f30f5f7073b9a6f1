/*
 * Wraps Google Mobile Ads and the advertising identifier in a process-wide singleton.
 * loadInterstitial initializes the SDK, requests an Ad Manager interstitial and shows it as soon
 * as it loads; after one successful show, adShownBefore makes later loads return early. getImaTag
 * and getFinalStreamUrl build ad-tagged URLs that carry the identifier from getAdvertisingId. That
 * lookup is cached in advertisingId, and when limit ad tracking is on it falls back to a random
 * UUID kept in shared preferences.
 */
package cr.legend.renascenca.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import cr.legend.base.framework.utils.sharedpreferences.SharedPreferencesUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.ui.webview.GigyaWebViewFragment
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import java.io.IOException
import java.net.URLEncoder
import java.util.UUID
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdsHelper {

    /**
     * Stays blank until a lookup succeeds, so a failed lookup is retried on the next call to
     * getAdvertisingId.
     */
    private var advertisingId: String = ""
    private const val APP_ID_PREFIX = "app:"
    private const val ADVERTISING_ID_PREFIX = "gaid:"
    /**
     * Applied to the request configuration only when loadInterstitial is called with
     * addTestDevices true.
     */
    private val testDevicesIds: ArrayList<String> by lazy {
        arrayListOf(
            "81FF5D99611B2BBA8B0665DD8BC623C2",
            "7C9CC5AF6866999C25363EDBF3BD7313",
            "B3EEABB8EE11C2BE770B684D95219ECB"
        )
    }

    private const val KEY_UUID = "pt.rr.android.keys.unique_id"
    private const val TAG = "AdsHelper"
    private val showTestAds = false
    private const val TEST_RICH_ID = "ca-app-pub-3940256099942544/1033173712"
    /**
     * Holds the last loaded ad; it is cleared when loadInterstitial is called after an ad has
     * already been shown.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Set true once an ad is on screen and reset to false when loading or showing fails; while
     * true, loadInterstitial requests nothing.
     */
    var adShownBefore = false

    fun loadInterstitial(
        activity: Activity,
        addTestDevices: Boolean = showTestAds,
        onLoaded: (() -> Unit)? = null
    ) {
        MobileAds.initialize(activity)
        if (addTestDevices) {
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder()
                    .setTestDeviceIds(testDevicesIds)
                    .build()
            )
        }
        // Chooses the test unit when showTestAds is set, otherwise the app's Ad Manager unit.
        val appUnitId = if (showTestAds) TEST_RICH_ID else "/00000000000/AD_UNIT_ID_PLACEHOLDER"

        // Checked after initialization, so the SDK is still initialized and configured even when
        // no ad will be requested.
        if (adShownBefore) {
            interstitialAd = null
            return
        }
        val request = AdManagerAdRequest.Builder().build()
        AdManagerInterstitialAd.load(
            activity,
            appUnitId,
            request,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    interstitialAd = ad
                    interstitialAd?.setImmersiveMode(false)
                    // Checked again here because another load's callbacks may have shown an ad
                    // while this one was loading.
                    if (!adShownBefore) {
                        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                // onLoaded runs when the ad actually appears full screen, not when
                                // loading finishes.
                                onLoaded?.invoke()
                                adShownBefore = true
                            }

                            override fun onAdFailedToShowFullScreenContent(e: AdError) {
                                super.onAdFailedToShowFullScreenContent(e)
                                Log.w(TAG, "An ad has failed to load because: ${e.message}")
                                adShownBefore = false
                            }
                        }
                        // Don't show the ad on top of a visible Gigya web view
                        val isWebViewDisplaying = (activity as? FragmentActivity)
                            ?.supportFragmentManager?.fragments
                            ?.any { it is GigyaWebViewFragment && it.isVisible } ?: false
                        // If the web view is visible, the ad stays unshown in interstitialAd and
                        // adShownBefore stays false, so a later call loads a fresh ad.
                        if (!isWebViewDisplaying) {
                            ad.show(activity)
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // Resetting the flag lets the next loadInterstitial call try again.
                    adShownBefore = false
                    Log.w(TAG, "An ad has failed to load because ${errorCauseMessage(adError.code)}")
                }
            }
        )
    }

    /**
     * In test mode the tag URL is delivered synchronously. Otherwise the advertising ID lookup,
     * which blocks, runs on a background dispatcher, and block is then called on the main thread.
     * The ID is concatenated directly onto the tag, so if the tag ends in "&rdid=" and the ID is
     * "gaid:1234", the result ends in "&rdid=gaid:1234".
     */
    fun getImaTag(context: Context, block: (Uri) -> Unit) {
        if (showTestAds) {
            val contentUrl = context.getString(R.string.video_ad_tag_url)
            val contentUri = Uri.parse(contentUrl)
            block(contentUri)
        } else {
            CoroutineScope(Dispatchers.Default).launch {
                val finalUrl =
                    context.getString(R.string.video_ad_tag_url) + getAdvertisingId(context)
                val contentUri = Uri.parse(finalUrl)
                withContext(Dispatchers.Main) {
                    block(contentUri)
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher because getAdvertisingId may block. If the lookup failed, lsid is
     * appended with a blank value. gdpr is fixed to 1.
     */
    suspend fun getFinalStreamUrl(context: Context, url: String): String {
        return withContext(Dispatchers.IO) {
            val builder = url.toUri().buildUpon()
            builder.appendQueryParameter("lsid", getAdvertisingId(context))
            builder.appendQueryParameter("bundle-id", context.packageName)
            builder.appendQueryParameter("store-id", context.packageName)
            val playStoreUrl = getPlayStoreUrl(context.packageName)
            builder.appendQueryParameter("store-url", playStoreUrl)
            builder.appendQueryParameter("gdpr", "1")
            builder.appendQueryParameter("gdpr_consent", getPrivacyUrlBase64())
            builder.build().toString()
        }
    }

    /**
     * The returned value becomes gdpr_consent in getFinalStreamUrl.
     */
    private fun getPrivacyUrlBase64(): String {
        val url = "https://radio.example/politica-de-privacidade"
        return Base64Utils.encodeUrlSafe(url)
    }

    private fun getPlayStoreUrl(packageName: String): String {
        val url = "http://play.google.com/store/apps/details?id=$packageName"
        // Form-encodes the whole URL, so ":" becomes %3A, "/" becomes %2F, "?" becomes %3F and "="
        // becomes %3D.
        return URLEncoder.encode(url, Charsets.UTF_8.name())
    }

    /**
     * Blocking Play services call, so it must not run on the main thread; both callers switch
     * dispatchers first. On any exception the cache stays blank and the blank value is returned.
     */
    private fun getAdvertisingId(context: Context): String {
        if (advertisingId.isBlank()) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // With tracking limited, the app-scoped UUID is used instead of the device
                // advertising ID.
                advertisingId = if (adInfo.isLimitAdTrackingEnabled) {
                    getUUID(context)
                } else {
                    ADVERTISING_ID_PREFIX + adInfo.id
                }
            } catch (exception: Exception) {
                // Connectivity-type failures are logged with the exception, and other failures
                // with the message only.
                if (exception is IOException || exception is IllegalStateException) {
                    Log.e(TAG, "Getting advertising Id failed, probably duw to connectivity issues.", exception)
                } else {
                    Log.e(TAG, "Getting advertising Id has failed.")
                }
            }
        }
        return advertisingId
    }

    /**
     * Generates the ID once and persists it, so the same value, such as
     * "app:123e4567-e89b-12d3-a456-426614174000", is returned across launches.
     */
    private fun getUUID(context: Context): String {
        val spUtils = SharedPreferencesUtils()
        var currentUUID = spUtils.getString(context, KEY_UUID, "")
        if (currentUUID.isNullOrBlank()) {
            currentUUID = APP_ID_PREFIX + UUID.randomUUID()
            spUtils.putString(context, KEY_UUID, currentUUID)
        }
        return currentUUID
    }

    /**
     * The text completes the "because " log sentence in onAdFailedToLoad. This is why the
     * unknown-code text begins with a space and "of".
     */
    private fun errorCauseMessage(errorCode: Int): String {
        return when (errorCode) {
            AdManagerAdRequest.ERROR_CODE_INTERNAL_ERROR ->
                "something happened internally. Maybe an invalid response from ad server."

            AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST ->
                "the request was invalid. Check the ad unit Id."

            AdManagerAdRequest.ERROR_CODE_NETWORK_ERROR ->
                "the connectivity was down."

            AdManagerAdRequest.ERROR_CODE_NO_FILL ->
                "the ad request was successful, but no ad was returned due to lack of ad inventory"

            else -> " of something unknown."
        }
    }
}
