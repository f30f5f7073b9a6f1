/*
 * Presenter for the data-protection screen. It keeps a lazily created UserDAO and implements the
 * contract's three actions as empty methods, so viewData, transferData and forgetMe do nothing
 * when called.
 */
package cr.legend.renascenca.ui.main.profile.user.protection

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.dao.UserDAO

class DataProtectionPresenter(ctx: Context, view: DataProtectionContract.View) :
    BasePresenter<DataProtectionContract.View>(ctx, view), DataProtectionContract.Presenter {

    private val userDAO by lazy { UserDAO.getInstance(context) }

    override fun viewData() {
    }

    override fun transferData() {
    }

    override fun forgetMe() {
    }

    companion object {
        private const val TAG = "UserPresenter"
    }
}
