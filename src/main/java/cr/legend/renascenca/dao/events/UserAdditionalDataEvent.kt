/*
 * Carries a user's phone and address fields in a BaseEvent, with an isValuesUpdate flag that every
 * constructor sets.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.error.ResponseError
import cr.legend.base.framework.event.BaseEvent

class UserAdditionalDataEvent : BaseEvent {
    /**
     * Fields default to empty strings, so the flag-only and error constructors yield blanks rather
     * than nulls.
     */
    var phone: String? = ""
    var country: String? = ""
    var address: String? = ""
    var city: String? = ""
    var postalCode: String? = ""
    /**
     * Fixed at -1 for every instance; no constructor changes it.
     */
    val errorCode = -1
    var isValuesUpdate: Boolean = false

    constructor(phone: String, country: String, address: String, city: String, postalCode: String, isValuesUpdate: Boolean = false) {
        this.phone = phone
        this.country = country
        this.address = address
        this.city = city
        this.postalCode = postalCode
        this.isValuesUpdate = isValuesUpdate
    }

    constructor(isValuesUpdate: Boolean = false) {
        this.isValuesUpdate = isValuesUpdate
    }

    constructor(error: ResponseError, isValuesUpdate: Boolean = false) : super(error) {
        this.isValuesUpdate = isValuesUpdate
    }
}
