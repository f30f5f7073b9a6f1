package cr.legend.renascenca.ui.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cr.legend.renascenca.databinding.ActivitySplashBinding
import cr.legend.renascenca.ui.main.MainActivity

/**
 * The launcher: shows the logo and hands on to the main screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)
        MainActivity.start(this)
        finish()
    }
}
