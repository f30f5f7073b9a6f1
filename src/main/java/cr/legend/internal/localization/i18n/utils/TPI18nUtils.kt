/*
 * Static helpers for the localization code. loadDictionary and saveDictionary keep a dictionary as
 * Moshi JSON in SharedPreferences. Both pick the file the same way: a private file named
 * cacheFileName when that name is non-empty, and the default preferences otherwise. A dictionary
 * saved under one name is therefore only found when it is loaded with the same name. The other
 * helpers report device details: API level, current locale and a display name.
 */
package cr.legend.internal.localization.i18n.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import com.squareup.moshi.Moshi
import cr.legend.internal.localization.i18n.models.TPI18nDictionary
import java.util.Locale

object TPI18nUtils {
  /**
   * The one key under which the serialized dictionary is stored, whichever preferences file is
   * chosen.
   */
  private val TPI18N_PREFERENCE_DICTIONARY_KEY = "tpi18n_preference_disctionary_key"

  fun getDeviceAPINumber(): String{
    return Build.VERSION.SDK_INT.toString()
  }

  /**
   * Throws IllegalStateException with item.toString() as the message when result is false, and
   * does nothing otherwise.
   */
  @JvmStatic
  fun assertTrue(result: Boolean, item: Any) {
    if (!result) {
      error(item.toString())
    }
  }

  @JvmStatic
  fun loadDictionary(context: Context?, cacheFileName: String? = null): TPI18nDictionary? {
    val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)

    val sharedPreferences =
      if (!TextUtils.isEmpty(cacheFileName)) context?.getSharedPreferences(
        cacheFileName,
        Context.MODE_PRIVATE
      )
      else defaultPrefs
    val moshi = Moshi.Builder().build()
    val jsonAdapter = moshi.adapter(TPI18nDictionary::class.java)

    // A missing key yields the empty default, which maps to null, so a dictionary that was never
    // saved or was removed loads as null.
    return sharedPreferences!!.getString(TPI18N_PREFERENCE_DICTIONARY_KEY, "")?.let {
      if (TextUtils.isEmpty(it)) {
        null
      } else {
        jsonAdapter.fromJson(it)
      }
    }
  }

  @JvmStatic
  fun saveDictionary(
    context: Context?,
    dictionary: TPI18nDictionary?,
    cacheFileName: String? = null
  ) {
    val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    val sharedPreferences = if (!TextUtils.isEmpty(cacheFileName)) context?.getSharedPreferences(
      cacheFileName,
      Context.MODE_PRIVATE
    )
    else defaultPrefs
    val editor = sharedPreferences!!.edit()
    // A null dictionary, null map or empty map removes the stored dictionary key rather than
    // storing an empty JSON object; other keys in the preferences file are left untouched.
    if (dictionary?.map == null || dictionary.map.isEmpty()) {
      editor.remove(TPI18N_PREFERENCE_DICTIONARY_KEY)
    } else {
      val moshi = Moshi.Builder().build()
      val jsonAdapter = moshi.adapter(TPI18nDictionary::class.java)
      editor.putString(
        TPI18N_PREFERENCE_DICTIONARY_KEY,
        jsonAdapter.toJson(dictionary)
      )
    }
    editor.apply()
  }

  fun getLocale(resources: Resources): Locale {
    // From API 24 the first entry of the configuration's locale list is used; older versions read
    // the single locale field.
    val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      resources.configuration.locales[0]
    } else resources.configuration.locale
    return locale
  }

  fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The check is case-sensitive. For example, manufacturer "abc" with model "abc 5" gives "Abc
    // 5", while model "z5" gives "Abc z5". Only the first character is upper-cased.
    return if (model.startsWith(manufacturer)) {
      model.capitalize()
    } else {
      (manufacturer + " " + model).capitalize()
    }
  }
}
