/*
 * Declares the web screen's view as a plain BaseView with no extra calls.
 */
package cr.legend.renascenca.ui.webview

import cr.legend.base.framework.BaseView

interface GigyaWebViewContract {
    interface View : BaseView
}
