/*
 * Entry screen that chooses the next activity by isCarUiMode at creation.
 */
package cr.legend.renascenca.ui.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cr.legend.renascenca.databinding.ActivitySplashBinding
import cr.legend.renascenca.player.isCarUiMode
import cr.legend.renascenca.ui.auto.CarModeActivity
import cr.legend.renascenca.ui.main.MainActivity

/**
 * The launcher: shows the logo and hands on to the car screen in car UI mode, else to the main
 * screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)
        if (isCarUiMode) CarModeActivity.startActivity(this) else MainActivity.start(this)
        // Finishing right after the start call keeps the splash out of the back stack, so Back
        // never returns to it.
        finish()
    }
}
