/*
 * Builds consent payloads from the shared session and sends them as navigation or completion
 * events. Each flush copies session.events into a new list, clears the session queue, then passes
 * the copy to session.send. submitConsent labels the result All, Reject or Partial from vendor
 * categories. The two observe methods record a click and return LiveData that snapshots events and
 * stored strings and emits what send returns.
 */
package app.tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import java.util.UUID
import kotlin.jvm.internal.Ref
import vendors.AcceptedFlagChecker
import vendors.CategoryCollector
import vendors.RejectedFlagChecker
import vendors.VendorCategories
import storage.ConsentKey
import services.ConsentServices

internal object ConsentController {
    var sessionId: UUID = UUID.randomUUID()
    var session: ConsentSession = ConsentServices.createSession()

    internal suspend fun submitConsent() {
        val regulation = Regulation.GBC
        val finalState = mutableListOf<Pair<Int, String>>()
        VendorCategories.categories.forEach(CategoryCollector(finalState))

        // Starts true and is handed to the checker as the forEach action, which can change it;
        // only the value left after the pass is read.
        val allAccepted = Ref.BooleanRef()
        allAccepted.element = true
        VendorCategories.categories.forEach(AcceptedFlagChecker(allAccepted))

        // The rejected-flag scan runs only when not everything was accepted, and a mixed result
        // gives "Partial".
        val acceptance = when {
            allAccepted.element -> "All"
            else -> {
                val allRejected = Ref.BooleanRef()
                allRejected.element = true
                VendorCategories.categories.forEach(RejectedFlagChecker(allRejected))
                if (allRejected.element) "Reject" else "Partial"
            }
        }

        // The payload keeps its own copy, so clearing the session queue afterwards does not empty
        // the sent events.
        val events = ArrayList<UserEvent>()
        events.addAll(session.events)
        val data = ConsentResult(events, acceptance, finalState)
        session.events.clear()
        session.send(EventType.DONE, data, regulation)
    }

    internal suspend fun navigateToPage(regulation: Regulation, page: Int) {
        session.trackEvent("goToPage", page.toString())
        // With fewer than two queued events nothing is sent, and they stay queued for a later
        // flush.
        if (session.events.size >= 2) {
            val events = ArrayList<UserEvent>()
            events.addAll(session.events)
            val data = TrackingUserEventsLog(events)
            session.events.clear()
            session.send(EventType.NAVIGATION, data, regulation)
        }
    }

    internal fun observeAcceptanceClick(actionTag: ConsentAction, acceptanceState: AcceptanceState): LiveData<String> {
        val action = when (actionTag) {
            ConsentAction.ACCEPT_ALL -> ConsentAction.ACCEPT_ALL.toString()
            ConsentAction.REJECT_ALL -> ConsentAction.REJECT_ALL.toString()
            ConsentAction.SAVE_AND_EXIT -> ConsentAction.SAVE_AND_EXIT.toString()
            else -> ConsentAction.PARTIAL_CONSENT.toString()
        }

        // Gives the 1/2/3 code that consentLevelName turns into a level name; any other state
        // counts as 3.
        val acceptanceLevel = when (acceptanceState) {
            AcceptanceState.ACCEPT_ALL -> 1
            AcceptanceState.REJECT_ALL -> 2
            else -> 3
        }

        session.trackEvent(action, "click")

        // Read at call time, while gppString below is read only when the LiveData builder runs
        // after an observer becomes active.
        val mspaJurisdiction = ConsentServices.storage().read(ConsentKey.SAVED_MSPA_JURISDICTION)

        return liveData {
            val gppString = ConsentServices.storage().read(ConsentKey.GPP_STRING)
            // Only the "STATE_AND_NATIONAL" jurisdiction sets a region; any other value leaves it
            // null.
            val gppSid = if (mspaJurisdiction == "STATE_AND_NATIONAL") ConsentServices.NATIONAL else null
            val events = ArrayList<UserEvent>()
            events.addAll(session.events)
            val data = ConsentRecord(events, acceptanceState.value, consentLevelName(acceptanceLevel), gppString = gppString, gppRegion = gppSid, gppJurisdiction = mspaJurisdiction)
            session.events.clear()
            emit(session.send(EventType.DONE, data, Regulation.MSPA))
        }
    }

    internal fun observeRegulationClick(actionTag: ConsentAction, regulation: Regulation): LiveData<String> {
        // The second value is true only for ACCEPT_ALL and null for SAVE_AND_EXIT; the == true
        // checks below treat null like false.
        val (action, allVendorsPurpose) = when (actionTag) {
            ConsentAction.ACCEPT_ALL -> ConsentAction.ACCEPT_ALL.toString() to true
            ConsentAction.REJECT_ALL -> ConsentAction.REJECT_ALL.toString() to false
            ConsentAction.SAVE_AND_EXIT -> ConsentAction.SAVE_AND_EXIT.toString() to null
            else -> ConsentAction.PARTIAL_CONSENT.toString() to false
        }

        // The TC string is read only for GDPR, so other regulations send null.
        val tcString = when (regulation) {
            Regulation.GDPR -> ConsentServices.storage().read(ConsentKey.TC_STRING)
            else -> null
        }

        val gppString = ConsentServices.storage().read(ConsentKey.GPP_STRING)

        session.trackEvent(action, "click")

        return liveData {
            // Empty TC or GPP strings are sent as null, and the fixed "All"/"none" labels apply
            // only for ACCEPT_ALL.
            val data = ConsentRecord(
                ArrayList<UserEvent>().apply { addAll(session.events) },
                if (allVendorsPurpose == true) "All" else session.label(null),
                if (allVendorsPurpose == true) "none" else session.label("legitimate"),
                if (tcString.isNullOrEmpty()) null else tcString,
                gppString.ifEmpty { null },
                nonIabConsentStringEncoded = ConsentServices.storage().read(ConsentKey.NON_IAB_CONSENT_ENCODED)
            )
            // Cleared after the snapshot, so the next flush starts from an empty queue.
            session.events.clear()
            emit(session.send(EventType.DONE, data, regulation))
        }
    }

    internal fun trackEvent(identifier: String, value: String) = session.trackEvent(identifier, value)
}
