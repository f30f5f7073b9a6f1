/*
 * Marker view and presenter interfaces for the video screen, adding no members.
 */
package cr.legend.renascenca.ui.main.news.details.video

import cr.legend.base.framework.BaseView

class VideoContract {
    interface View : BaseView

    interface Presenter
}
