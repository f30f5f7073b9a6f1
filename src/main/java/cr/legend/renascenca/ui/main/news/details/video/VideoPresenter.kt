/*
 * Presenter for the video screen; it only passes the context and view to BasePresenter and
 * declares a log tag.
 */
package cr.legend.renascenca.ui.main.news.details.video

import android.content.Context

import cr.legend.base.framework.BasePresenter

class VideoPresenter(ctx: Context?, view: VideoContract.View) :
    BasePresenter<VideoContract.View>(ctx, view), VideoContract.Presenter {

    companion object {
        const val TAG = "NewsDetailPresenter"
    }
}
