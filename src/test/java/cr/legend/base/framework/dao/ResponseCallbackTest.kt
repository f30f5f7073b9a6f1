/*
 * Exercises APIDefaultResponseCallback end to end. A MockWebServer answers a Retrofit built by
 * RetrofitHolder, and each check looks at which data or ResponseError reaches onSuccess or
 * onFailure and which events go out on the event bus. setUp must run first so that RetrofitHolder
 * points at the server and EventRecorder listens. tearDown clears sticky events so none carries
 * into the next test. The second test follows an expired session from the response through the
 * presenter and view to the shared warning dialog and its button event.
 */
package cr.legend.base.framework.dao

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cr.legend.base.framework.EventRecorder
import cr.legend.base.framework.ProbeActivity
import cr.legend.base.framework.R
import cr.legend.base.framework.dao.creator.RetrofitHolder
import cr.legend.base.framework.dialog.SharedWarningDialogFragment
import cr.legend.base.framework.error.ErrorType
import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.ServerUnderMaintenanceEvent
import cr.legend.base.framework.event.SessionTokenExpiredEvent
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent
import cr.legend.base.framework.event.SharedWarningDialogButtonPressedEvent.Button.OK_BUTTON
import cr.legend.retrofit.creator.RetrofitConfiguration
import okhttp3.Headers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class ResponseCallbackTest {
    interface Api {
        @GET("items")
        fun items(): Call<Map<String, Any>>
    }

    private val server = MockWebServer()
    private val recorder = EventRecorder()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        server.start()
        // init makes the server's base URL the default for getRetrofit(), which answer uses unless
        // given another Api.
        RetrofitHolder.init(RetrofitConfiguration.Builder(context, server.url("/").toString()).build())
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(recorder)
        // Sticky events outlive unregistering, so they are removed here to keep the tests apart.
        EventBus.getDefault().removeAllStickyEvents()
        server.shutdown()
    }

    /** Sends the request as the app's DAOs do and waits on the main looper for the callback's answer. */
    private fun answer(
        response: MockResponse?,
        api: Api = RetrofitHolder.getRetrofit().create(Api::class.java),
        done: () -> Boolean = { false },
    ): Any? {
        // A null response enqueues nothing, for calls that never reach this server.
        response?.let { server.enqueue(it) }
        var result: Any? = null
        api.items().enqueue(object : APIDefaultResponseCallback<Map<String, Any>>() {
            override fun onSuccess(data: Map<String, Any>?) { result = data }
            override fun onSuccess(data: Map<String, Any>?, headers: Headers?) {}
            override fun onFailure(error: ResponseError) { result = error }
        })
        // Retrofit delivers the callback on the main looper, which Robolectric runs only when
        // idled. The loop therefore idles it every 10 ms until result is set, done() is true, or
        // 10 seconds pass. On timeout, null is returned.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && !done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    /**
     * Casts the answer, so a success or a timeout makes the cast fail the test.
     */
    private fun errorOf(code: Int, body: String = "{}") =
        answer(MockResponse().setResponseCode(code).setBody(body)) as ResponseError

    @Test
    fun answersBecomeTheRightErrorAndEvent() {
        // A 200 body is parsed into the map and handed to onSuccess.
        assertEquals(mapOf("title" to "ok"), answer(MockResponse().setBody("""{"title":"ok"}""")))

        // A name under the reserved .invalid domain never resolves, so the call fails before any
        // answer and maps to NETWORK.
        val offline = RetrofitHolder.getRetrofit(RetrofitConfiguration.Builder(context, "http://host.invalid/").build())
        assertEquals(ErrorType.NETWORK, (answer(null, offline.create(Api::class.java)) as ResponseError).errorType)

        // 401 maps to UNAUTHORIZED, 409 to CONFLICT and 404 to CLIENT_SIDE.
        assertEquals(ErrorType.UNAUTHORIZED, errorOf(401).errorType)
        assertEquals(ErrorType.CONFLICT, errorOf(409).errorType)
        assertEquals(ErrorType.CLIENT_SIDE, errorOf(404).errorType)

        // 422 carries the API's own message, which the presenter shows on the view
        val invalid = errorOf(422, """{"messages":[{"code":"2001","message":"Email inválido"}]}""")
        assertEquals(ErrorType.CLIENT_SIDE, invalid.errorType)
        val activity = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        activity.presenter.processError(invalid)
        assertEquals(listOf("error: Email inválido"), activity.shown)

        // No event has gone out so far; those errors stayed with the callback.
        assertTrue(recorder.events.isEmpty())
        // The 503 both fails the call and posts one ServerUnderMaintenanceEvent carrying the same
        // error. The plain 500 posts none, so the count stays at 1.
        val maintenance = errorOf(503, """{"messages":[{"code":"503","message":"Em manutenção"}]}""")
        assertEquals(ErrorType.SERVER_SIDE, maintenance.errorType)
        assertEquals(listOf(maintenance), recorder.events.map { (it as ServerUnderMaintenanceEvent).error })
        assertEquals(ErrorType.SERVER_SIDE, errorOf(500).errorType)
        assertEquals(1, recorder.events.size)
    }

    @Test
    fun expiredSessionRaisesTheDialogThroughPresenterAndView() {
        val activity = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        // The base activity shows its error dialog under this tag.
        val dialog = { activity.supportFragmentManager.findFragmentByTag("BaseViewActivity:ERROR_DIALOG") }

        val expired = MockResponse().setResponseCode(401).setBody("""{"messages":[{"code":"1027","message":"expired"}]}""")
        // done stops the wait once the dialog has been added. The extra idle lets the dialog
        // create its view.
        assertNull(answer(expired, done = { dialog() != null }))
        shadowOf(Looper.getMainLooper()).idle()

        // the presenter took the sticky event and its view opened the dialog; onFailure was not called
        assertNull(EventBus.getDefault().getStickyEvent(SessionTokenExpiredEvent::class.java))
        // requireView throws if the dialog has no view yet, which the idle above prevents.
        val view = (dialog() as SharedWarningDialogFragment).requireView()
        assertEquals(activity.getString(R.string.error_token_expired_title),
            view.findViewById<TextView>(R.id.shared_warning_dialog_top_title_text).text.toString())
        assertEquals(activity.getString(R.string.error_token_expired_message),
            view.findViewById<TextView>(R.id.shared_warning_dialog_top_text).text.toString())

        // Pressing OK posts the button event with the dialog's tag and the sending activity, then
        // closes the dialog.
        view.findViewById<TextView>(R.id.ok_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pressed = recorder.events.single() as SharedWarningDialogButtonPressedEvent
        assertEquals(listOf(OK_BUTTON, "BaseViewActivity:ERROR_DIALOG", "BaseViewActivity"),
            listOf(pressed.button, pressed.tag, pressed.sender))
        assertNull(dialog())
    }
}
