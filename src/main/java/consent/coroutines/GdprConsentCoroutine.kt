package consent.coroutines

import app.tracking.ConsentController
import app.tracking.Regulation

/**
 * Opens the GDPR consent page at the host's current page index.
 */
class GdprConsentCoroutine(private val owner: ConsentHost) {

    /**
     * Navigates using the host's page index as read at the moment of the call.
     */
    suspend operator fun invoke() {
        ConsentController.navigateToPage(Regulation.GDPR, owner.pageIndex)
    }

}
