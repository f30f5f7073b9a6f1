/*
 * Declares a concrete ResponseError subclass that adds no members of its own.
 */
package cr.legend.renascenca.dao.models

import cr.legend.base.framework.error.ResponseError

class DefaultResponseError : ResponseError()
