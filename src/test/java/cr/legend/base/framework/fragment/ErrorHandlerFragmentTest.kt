/*
 * Hosts a minimal ErrorHandlerFragment subclass in a bare FragmentActivity and steps its flipper
 * through the content, connection error, generic error and empty states. It then clicks the empty
 * view and checks two things: the flipper moves to the loading view, and onErrorClick has run
 * once.
 */
package cr.legend.base.framework.fragment

import android.os.Looper
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.FragmentActivity
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ErrorHandlerFragmentTest {

    /**
     * Subclass with every hook stubbed: no presenter and no bundle to read, and onErrorClick only
     * counts its calls so the retry can be checked.
     */
    class ListFragment : ErrorHandlerFragment() {
        var retries = 0
        override fun getContentView() = R.layout.simple_replace_layout
        override fun onErrorClick() { retries++ }
        override fun setupPresenter() {}
        override fun getPresenter(): IPresenter<*>? = null
        override fun readBundle() {}
    }

    @Test
    fun flipperShowsEachStateOverTheAppsCommonLayoutsAndRetries() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val flipper = fragment.requireView().findViewById<ViewFlipper>(R.id.flipper)

        fragment.showContent()
        // showContent must leave child index 1 of the flipper displayed; the other states are
        // compared by view, not by index.
        assertEquals(1, flipper.displayedChild)
        fragment.showConnectionError()
        assertEquals(fragment.connectionErrorView, flipper.currentView)
        fragment.showGenericErrorView("Falhou")
        assertEquals(fragment.genericErrorView, flipper.currentView)
        assertEquals("Falhou", fragment.genericErrorView.findViewById<TextView>(R.id.description).text.toString())
        fragment.showEmptyView()
        assertEquals(fragment.emptyErrorView, flipper.currentView)

        // Runs 300 ms of the main looper's pending and delayed work before the click, so anything
        // the state changes posted is done first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        fragment.emptyErrorView.performClick()
        // Clicking the empty view both switches the flipper to the loading view and calls
        // onErrorClick, taking retries from 0 to 1.
        assertEquals(fragment.loadingView, flipper.currentView)
        assertEquals(1, fragment.retries)
    }
}
