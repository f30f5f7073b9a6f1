package cr.legend.renascenca.ui.main.profile.user.register

/**
 * Passes whether a submit button should be enabled or disabled.
 */
interface FormCallback {

    /**
     * When enabled is true, the submit button should accept taps. When false, it should be
     * disabled.
     */
    fun submitButtonState(enabled: Boolean)
}
