/*
 * Pairs the screen's result callbacks with the single presenter action that submits the current,
 * new and confirmation passwords.
 */
package cr.legend.renascenca.ui.main.profile.user.password

import cr.legend.base.framework.BaseView

interface ChangePasswordContract {
    interface View : BaseView {
        fun registrationSuccess()
        fun newPasswordsDiffer()
        fun newPasswordsEqual()
        fun emptyFields()
        fun oldPasswordWrong()
        fun closeScreen()
    }

    interface Presenter {
        /**
         * Takes all three raw field texts; the check that the new passwords match is left to the
         * presenter.
         */
        fun changePassword(password: String, newPassword: String, newPasswordConfirmation: String)
    }
}
