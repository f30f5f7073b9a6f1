/*
 * Contract between the edit-profile screen and its presenter. The presenter takes the basic info
 * plus optional contact and address fields. The view receives a save result, the loaded extra
 * fields, and a request to close.
 */
package cr.legend.renascenca.ui.main.profile.user.edit

import cr.legend.base.framework.BaseView
import cr.legend.renascenca.dao.models.UserBasicInfoModel

interface EditProfileContract {

    interface View : BaseView {
        fun editProfileResponse(success: Boolean)
        /**
         * Every field is nullable, so the view must handle absent values.
         */
        fun setAdditionalData(
            phone: String?, country: String?, address: String?,
            city: String?, postalCode: String?
        )

        fun closeScreen()
    }

    interface Presenter {
        fun editProfile(
            userBasicInfo: UserBasicInfoModel,
            phone: String?, country: String?, address: String?,
            city: String?, postalCode: String?
        )
    }
}
