/*
 * Checks, through ProbeActivity, how BasePresenter follows its activity: which lifecycle calls it
 * gets, how long it stays registered on the event bus, and which view call each error type
 * reaches.
 */
package cr.legend.base.framework

import cr.legend.base.framework.error.ErrorType
import cr.legend.base.framework.error.ResponseError
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {

    @Test
    fun presenterFollowsItsViewAndListensWhileAlive() {
        val controller = Robolectric.buildActivity(ProbeActivity::class.java).create()
        val presenter = controller.get().presenter
        assertTrue(EventBus.getDefault().isRegistered(presenter))

        // start and stop reach no presenter hook, so only resume and pause are recorded.
        // Registration lasts from create to destroy, across the stop.
        controller.start().resume().pause().resume().pause().stop()
        assertEquals(listOf("create", "resume", "pause", "resume", "pause"), presenter.calls)
        assertTrue(EventBus.getDefault().isRegistered(presenter))

        // destroy is the last call and ends the presenter's event bus registration.
        controller.destroy()
        assertEquals("destroy", presenter.calls.last())
        assertFalse(EventBus.getDefault().isRegistered(presenter))
    }

    @Test
    fun errorsReachTheViewAsTheirScreen() {
        val activity = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        // Each type reaches a different view call: NETWORK goes to showConnectionError, EMPTY to
        // the no-content message, and SERVER_SIDE to a generic error with a null message.
        activity.presenter.processError(ResponseError(ErrorType.NETWORK))
        activity.presenter.processError(ResponseError(ErrorType.EMPTY))
        activity.presenter.processError(ResponseError(ErrorType.SERVER_SIDE))
        assertEquals(
            listOf("connection", "error: " + activity.getString(R.string.error_message_no_content), "error: null"),
            activity.shown
        )
    }
}
