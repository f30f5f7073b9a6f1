package cr.legend.renascenca.ui.main.profile.user.register.one

import cr.legend.base.framework.BaseView

/**
 * RegisterFirstStepContract
 *
 * Register contract between the MVP presenter and the view.
 */
interface RegisterFirstStepContract {

    /**
     * Register contract for the MVP view.
     */
    interface View : BaseView {}

    /**
     * Register contract for the MVP presenter.
     */
    interface Presenter {}
}
