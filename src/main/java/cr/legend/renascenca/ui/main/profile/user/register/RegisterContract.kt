/*
 * Declares the plain and social registration calls the presenter offers, and the view callbacks it
 * uses to close, report success or show errors.
 */
package cr.legend.renascenca.ui.main.profile.user.register

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.UserBasicInfoModel

interface RegisterContract {
    interface Presenter {
        fun registerUser(userData: UserBasicInfoModel)
        fun completeSocialRegistration(userData: UserBasicInfoModel, regToken: String)
    }

    interface View : BaseView {
        fun closeScreen()
        fun registrationSuccess(socialRegistration: Boolean)
        fun showErrorDialog(errorMessage: String)
    }
}
