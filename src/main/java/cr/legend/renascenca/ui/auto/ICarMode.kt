/*
 * Pairs the car-mode view and presenter contracts, neither adding members.
 */
package cr.legend.renascenca.ui.auto

import cr.legend.base.framework.BaseView
import cr.legend.base.framework.IPresenter

interface ICarMode {

    interface View : BaseView

    interface Presenter : IPresenter<View>
}
