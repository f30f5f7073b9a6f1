package cr.legend.renascenca.ui.main.profile.user.register.two

import cr.legend.base.framework.BaseView

/**
 * RegisterSecondStepContract
 *
 * Register contract between the MVP presenter and the view.
 */
interface RegisterSecondStepContract {

    /**
     * Register contract for the MVP view.
     */
    interface View : BaseView {}

    /**
     * Register contract for the MVP presenter.
     */
    interface Presenter {}

}
