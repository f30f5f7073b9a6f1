package cr.legend.renascenca.dao

import cr.legend.base.framework.error.ErrorType
import cr.legend.base.framework.event.ServerUnderMaintenanceEvent
import cr.legend.base.framework.event.SessionTokenExpiredEvent
import cr.legend.renascenca.base.ApiSettings
import cr.legend.renascenca.dao.events.FeedCategoriesEvent
import cr.legend.renascenca.dao.events.MaintenanceStatusEvent
import cr.legend.renascenca.dao.events.UserAdditionalDataEvent
import cr.legend.renascenca.dao.models.MaintenanceResponseError
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How failures reach the app: maintenance, no network, an expired session. */
@RunWith(RobolectricTestRunner::class)
class DataErrorPathsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ApiStandIn.use(context)
    }

    @Test
    fun a503ReachesTheMaintenanceEventAndTheFailedCall() {
        // Maintenance stays on for the whole try block; finally turns it off even when an
        // assertion fails.
        ApiStandIn.server.setMaintenance(true)
        try {
            val maintenance = awaitEvent<ServerUnderMaintenanceEvent> { FeedDAO.getInstance(context).getCategories() }
            assertEquals("https://radio.example/manutencao", (maintenance.error as MaintenanceResponseError).button!!.url)
            // awaitEvent drops events of other types, so the failed call's own event is awaited
            // from a second call rather than the first.
            val failed = awaitEvent<FeedCategoriesEvent> { FeedDAO.getInstance(context).getCategories() }
            assertEquals(ErrorType.SERVER_SIDE, failed.error.errorType)
            // checkStatus reports status false while the server is in maintenance.
            assertFalse(awaitEvent<MaintenanceStatusEvent> { MiscelaneousDAO.getInstance(context).checkStatus() }.status)
        } finally {
            ApiStandIn.server.setMaintenance(false)
        }
    }

    @Test
    fun anUnreachableHostGivesANetworkError() {
        // The DAO's own Retrofit for the forms is built at its first call, on a host that cannot be resolved.
        val dao = NotificationConsentAuxiliaryDAO.getInstance(context)
        val origin = System.getProperty(ApiSettings.ORIGIN_PROPERTY)
        // The .invalid top-level domain is reserved and never resolves, so the request fails
        // before reaching any server.
        System.setProperty(ApiSettings.ORIGIN_PROPERTY, "http://api.invalid")
        try {
            // Only the id and the email are filled; the test checks just that the error is a
            // network error.
            val event = awaitEvent<UserAdditionalDataEvent> { dao.setAdditionalUserData("u9", "", "", "", "", "", "u9@mail.pt") }
            assertTrue(event.error.isNetworkError)
        } finally {
            System.setProperty(ApiSettings.ORIGIN_PROPERTY, origin)
        }
    }

    @Test
    fun anExpiredSessionGoesOutAsAStickyEvent() {
        // This call is expected to end in a SessionTokenExpiredEvent rather than the consents
        // event.
        val expired = awaitEvent<SessionTokenExpiredEvent> {
            NotificationConsentAuxiliaryDAO.getInstance(context).getConsents("", "u9@mail.pt")
        }
        assertTrue(expired.isExpired)
        assertEquals("1027", expired.error.messages[0].code)
        // Sticky events stay on the default bus after delivery; removing this one keeps later
        // subscribers from receiving it.
        EventBus.getDefault().removeStickyEvent(expired)
    }
}
