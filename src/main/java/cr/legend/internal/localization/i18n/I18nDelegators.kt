package cr.legend.internal.localization.i18n

import androidx.annotation.StringRes

/**
 * Property delegator to easier access initialized instance of string values
 */
fun TPI18n.string(@StringRes stringRes: Int, @StringRes fallbackRes: Int = -1) =
    I18nStringDelegator(this, stringRes, fallbackRes)

/**
 * Same default as string(): -1 means no fallback resource, so only the settings dictionary lookup
 * is tried.
 */
fun TPI18n.setting(@StringRes stringRes: Int, @StringRes fallbackRes: Int = -1) =
    I18nSettingDelegator(this, stringRes, fallbackRes)
