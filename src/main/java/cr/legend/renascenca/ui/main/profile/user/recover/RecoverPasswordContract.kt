package cr.legend.renascenca.ui.main.profile.user.recover

import cr.legend.base.framework.BaseView

interface RecoverPasswordContract {


    /**
     * This interface defines the methods implemented in the presenter.
     */
    interface Presenter {
        /**
         * Receives the raw text from the email field. Checks happen in the presenter.
         */
        fun recoverPassword(email: String)
    }


    /**
     * This interface defines the methods implemented in the view.
     */
    interface View : BaseView {
        fun passwordRecoverySuccess()
        fun emptyField()
        fun invalidEmail()
        fun recoveryError()
    }
}
