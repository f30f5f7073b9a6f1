package cr.legend.renascenca.ui.main.podcasts

import cr.legend.renascenca.ui.main.base.BaseCollapsibleListContract

/**
 * Contract between View and Presenter for Podcasts Screen.
 * It will hold all methods (open) and properties (val) that are common to View and/or Presenter.
 *
 * @see BaseCollapsibleListContract
 * @see PodcastsPresenter
 * @see PodcastsFragment
 */
interface PodcastsContract {

    /**
     * Contract between View and Presenter for Podcasts Screen.
     * It will hold all methods (open) and properties (val) that are common to View and/or Presenter.
     *
     * @see BaseCollapsibleListContract
     */
    interface View : BaseCollapsibleListContract.View

    /**
     * Contract between View and Presenter for Podcasts Screen.
     * It will hold all methods (open) and properties (val) that are common to View and/or Presenter.
     *
     * @see BaseCollapsibleListContract
     */
    interface Presenter : BaseCollapsibleListContract.Presenter
}
