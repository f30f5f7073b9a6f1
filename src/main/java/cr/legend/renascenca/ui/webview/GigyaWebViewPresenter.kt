/*
 * Presenter for this web view screen; it adds nothing to BasePresenter's behaviour.
 */
package cr.legend.renascenca.ui.webview

import android.content.Context

import cr.legend.base.framework.BasePresenter

class GigyaWebViewPresenter(ctx: Context?, view: GigyaWebViewContract.View) : BasePresenter<GigyaWebViewContract.View>(ctx, view)
