/*
 * Declares the gallery view and presenter types; neither adds members itself.
 */
package cr.legend.renascenca.ui.main.news.details.gallery

import cr.legend.base.framework.BaseView

interface GalleryContract {
    interface View : BaseView
    interface Presenter
}
