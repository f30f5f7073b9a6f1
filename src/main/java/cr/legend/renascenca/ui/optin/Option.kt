/*
 * One subtype per collection switch, each carrying its on/off state in isChecked.
 */
package cr.legend.renascenca.ui.optin

sealed class Option(open val isChecked: Boolean) {
    data class Analytics(override val isChecked: Boolean): Option(isChecked)
    data class Crashes(override val isChecked: Boolean): Option(isChecked)
    data class Marktest(override val isChecked: Boolean): Option(isChecked)
}
