package cr.legend.renascenca.ui.main.profile.user.register.two

import android.content.Context

import cr.legend.base.framework.BasePresenter
import cr.legend.renascenca.dao.UserDAO

/**
 * RegisterSecondStepPresenter
 *
 * Register presenter that manages the communication with the DAO and the view itself.
 *
 */
class RegisterSecondStepPresenter(ctx: Context?, view: RegisterSecondStepContract.View) : BasePresenter<RegisterSecondStepContract.View>(ctx, view), RegisterSecondStepContract.Presenter {
    companion object {
        /**
         * This tag has the same text as the first step's tag, so logs from the two presenters look
         * alike.
         */
        private const val TAG = "RegisterFirstStepPresenter"
    }

    /**
     * Lazy, so the singleton is looked up only on first use, after the base presenter holds the
     * context.
     */
    private val userDAO: UserDAO
            by lazy { UserDAO.getInstance(context) }
}
