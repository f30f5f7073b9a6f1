/*
 * Narrows the shared base list contract to ProgrammeModel and gives onFirstPageReached an empty
 * default.
 */
package cr.legend.renascenca.ui.main.schedule.list

import cr.legend.renascenca.dao.models.ProgrammeModel
import cr.legend.renascenca.ui.main.base.BaseListContract

interface ScheduleListContract {
    interface View : BaseListContract.View<ProgrammeModel> {
        override fun onFirstPageReached() {}
    }

    interface Presenter : BaseListContract.Presenter
}
