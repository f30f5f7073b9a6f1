/*
 * Reacts to one system broadcast by opening the car mode screen as soon as the device enters car
 * mode.
 */
package cr.legend.renascenca.player

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cr.legend.renascenca.ui.auto.CarModeActivity

/**
 * Opens the car mode screen when the device enters car mode. Leaving car mode needs nothing here:
 * the car mode screen returns to the main screen when it resumes outside car mode.
 */
class CarModeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Every other action reaching this receiver is ignored.
        if (intent.action == UiModeManager.ACTION_ENTER_CAR_MODE) {
            CarModeActivity.startActivity(context)
        }
    }
}
