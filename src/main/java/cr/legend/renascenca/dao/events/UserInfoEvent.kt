/*
 * Carries a UserBasicInfoModel or a ResponseError, with the optional sending BaseDAO passed to
 * BaseEvent2; userInfo is set only by the success constructor.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.UserBasicInfoModel

class UserInfoEvent : BaseEvent2 {
    var userInfo: UserBasicInfoModel? = null
        private set

    constructor(response: UserBasicInfoModel, senderDAO: BaseDAO? = null) : super(senderDAO) {
        this.userInfo = response
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null) : super(error, senderDAO)
}
