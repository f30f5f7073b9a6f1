package cr.legend.renascenca.ui.main.profile.user.register.one

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.dao.UserDAO

/**
 * RegisterFirstStepPresenter
 *
 * Register presenter that manages the communication with the DAO and the view itself.
 *
 */
class RegisterFirstStepPresenter(ctx: Context?, view: RegisterFirstStepContract.View) : BasePresenter<RegisterFirstStepContract.View>(ctx, view), RegisterFirstStepContract.Presenter {
    companion object {
        private const val TAG = "RegisterFirstStepPresenter"
    }

    /**
     * Lazy, so the singleton is looked up only on first use, after the base presenter holds the
     * context.
     */
    private val userDAO: UserDAO
            by lazy { UserDAO.getInstance(context) }
}
