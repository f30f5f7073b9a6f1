package cr.legend.renascenca

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.MainPresenter
import cr.legend.renascenca.ui.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Launches the launcher activity and follows the activity it starts to the main screen. */
fun launchMain(): ActivityController<MainActivity> {
    // setup drives the splash through create, start and resume. The splash must start its next
    // activity and finish within that pass, without any idling.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // The intent the splash started is used as-is to build MainActivity, so its extras reach the
    // main screen.
    val next = shadowOf(splash).nextStartedActivity
    assertTrue(splash.isFinishing)
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { idle() }
}

/** Hands the main screen a link, as the system does when one is opened, and lets it load. */
fun ActivityController<MainActivity>.openLink(uri: String): MainActivity {
    // newIntent delivers the link to the running activity through onNewIntent rather than creating
    // a new activity.
    newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    idle()
    return get()
}

/** The view of that id that shows: the tabs' roots stay added, hidden, with their own views. */
@Suppress("UNCHECKED_CAST")
fun <V : View> Activity.shownView(id: Int): V = window.decorView.allViews.first { it.id == id && it.isShown } as V

/** Lets the API stand-in answer and the main looper deliver the answers. */
fun idle() {
    // Each round sleeps 100 ms of real time so the server's threads can reply, then runs 300 ms of
    // looper time to deliver the replies. Five rounds give about 0.5 s of wall time and 1.5 s of
    // looper time.
    repeat(5) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }
}

/**
 * The start command (README): runs the app in Robolectric against the API stand-in, prints what the
 * main screen shows and writes a screenshot to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        ApiStandIn.use(ApplicationProvider.getApplicationContext())
        val activity = launchMain().get()
        val root = activity.window.decorView
        println("SCREEN ${activity.javaClass.simpleName}")
        printTexts(root)
        (activity.supportFragmentManager.findFragmentByTag(MainPresenter.OPT_IN_DIALOG_TAG) as? DialogFragment)?.dialog?.let {
            println("DIALOG (first start)")
            printTexts(it.window!!.decorView)
        }
        // At xhdpi each dp is 2 px, so a window filling the configured 360x640 dp screen yields a
        // 720x1280 bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Under NATIVE graphics mode, draw renders real pixels into the bitmap.
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory; mkdirs creates
        // target/screenshots when it is missing.
        val out = File("target/screenshots/main.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality value 100 is ignored.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT ${out.absolutePath} ${bitmap.width}x${bitmap.height}")
    }

    private fun printTexts(view: View) {
        // A hidden view's whole subtree is skipped, so the texts of hidden tabs are not printed.
        if (!view.isShown) return
        if (view is TextView && !view.text.isNullOrBlank()) println("  ${view.text}")
        // Depth-first in child order, so texts print in hierarchy order.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
