/*
 * Presenter for the car-mode screen; adds nothing beyond BasePresenter.
 */
package cr.legend.renascenca.ui.auto

import android.content.Context
import cr.legend.base.framework.BasePresenter

class CarModePresenter(
    context: Context,
    view: ICarMode.View
) : BasePresenter<ICarMode.View>(context, view), ICarMode.Presenter
