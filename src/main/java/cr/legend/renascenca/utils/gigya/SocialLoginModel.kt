/*
 * Holds a social login outcome: an optional login model, a code and regToken.
 */
package cr.legend.renascenca.utils.gigya

import cr.legend.renascenca.dao.gigya.responses.LoginGSModel

class SocialLoginModel(val loginModel: LoginGSModel? = null, val code: Int, val regToken: String)
