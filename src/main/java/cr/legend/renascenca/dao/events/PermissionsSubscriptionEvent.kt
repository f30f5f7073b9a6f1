package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent

/**
 * Event associated with the permissions and subscriptions requests
 */
class PermissionsSubscriptionEvent : BaseEvent {
    var newsletterSubscribed = false
    var studiesSubscribed = false
    var receiveInvitations = false
    var receiveContests = false
    var receiveMessages = false
    /**
     * Set on both success and failure, so listeners can tell an update result from a plain read.
     */
    var isValuesUpdate = false

    /**
     * Create a new success event
     *
     * @param newsletterSubscribed - is newsletterSubscribed
     */
    constructor(
        newsletterSubscribed: Boolean,
        studiesSubscribed: Boolean,
        receiveInvitations: Boolean,
        receiveContests: Boolean,
        receiveMessages: Boolean,
        isValuesUpdate: Boolean = false
    ) : super() {
        this.newsletterSubscribed = newsletterSubscribed
        this.studiesSubscribed = studiesSubscribed
        this.receiveInvitations = receiveInvitations
        this.receiveContests = receiveContests
        this.receiveMessages = receiveMessages
        this.isValuesUpdate = isValuesUpdate
    }

    /**
     * Create a new failure event
     *
     * @param error - the Response error object
     */
    constructor(error: ResponseError?, isValuesUpdate: Boolean = false) : super(error) {
        this.isValuesUpdate = isValuesUpdate
    }

}
