/*
 * Gallery presenter built with the activity as context and view; it declares no members itself.
 */
package cr.legend.renascenca.ui.main.news.details.gallery

import android.content.Context
import cr.legend.renascenca.base.RenascencaBasePresenter

class GalleryPresenter(ctx: Context, view: GalleryContract.View) : RenascencaBasePresenter<GalleryContract.View>(ctx, view), GalleryContract.Presenter
