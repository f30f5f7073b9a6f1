package cr.legend.internal.localization.i18n

import androidx.annotation.StringRes
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegator to easier access initialized instance of string values
 * It can fallback to String Resources not localized if it did not find the provided value
 *
 * [stringRes] String resource from the remote dictionary mapped id
 * [fallbackRes] String Resources to fallback, if not provided only the dictionary lookup is used
 * */
class I18nStringDelegator(
    private val i18n: TPI18n,
    @StringRes private val stringRes: Int,
    @StringRes private val fallbackRes: Int = -1
) : ReadOnlyProperty<Nothing?, String?> {
    /**
     * A non-null result from the fallback lookup is returned as is; only a null result makes it
     * retry with a null fallback, which still might return null.
     */
    override fun getValue(thisRef: Nothing?, property: KProperty<*>): String? {
        return fallbackRes.takeIf { it != -1 }?.let {
            i18n.getString(it, stringRes)
        } ?: i18n.getString(null, stringRes)
    }
}
