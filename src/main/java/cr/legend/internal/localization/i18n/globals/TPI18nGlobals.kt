/*
 * Holds two key prefix constants, one for strings and one for settings; both end with a dot.
 */
package cr.legend.internal.localization.i18n.globals

////////////////////////////////////////////////////////////////////////////////////////////////////
/// Globals
////////////////////////////////////////////////////////////////////////////////////////////////////
object TPI18nGlobals {
    const val KEY_PREFIX_STRING                 = "string."     // Strings
    const val KEY_PREFIX_SETTING                = "setting."
}
