package cr.legend.renascenca.ui.auto

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.renascenca.R
import cr.legend.renascenca.player.isCarUiMode
import cr.legend.renascenca.ui.main.MainActivity

class CarModeActivity : BaseViewActivity(), ICarMode.View {

    companion object {

        /**
         * It starts the activity
         *
         * @param context
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CarModeActivity::class.java).apply {
                // Clears the task so that this activity becomes its only root, and can be started
                // from a non-activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
    }

    override fun readBundle() {
        //Not used in this activity yet
    }

    /**
     * Created on first access, so the activity is already constructed when passed as both context
     * and view.
     */
    private val presenter: CarModePresenter by lazy {
        CarModePresenter(this, this)
    }

    override fun getPresenter(): IPresenter<*> {
        return presenter
    }

    override fun setupPresenter() {
        //Not used in this activity yet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_mode)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so leaving car UI mode while away sends the user back to
        // MainActivity and closes this screen.
        if (!isCarUiMode(this)) {
            MainActivity.start(this)
            finish()
        }
    }

    override fun showLoading() {
        //Not used in this activity yet
    }

    override fun showEmptyView() {
        //Not used in this activity yet
    }

    override fun showGenericErrorView(errorMessage: String?) {
        //Not used in this activity yet
    }

    override fun showConnectionError() {
        //Not used in this activity yet
    }

    override fun showContent() {
        //Not used in this activity yet
    }
}
