/*
 * Carries an author-details result or an error, plus a caller-supplied index. isContentEmpty
 * widens the inherited check so that an author with no content also counts as empty.
 */
package cr.legend.renascenca.dao.events

import cr.legend.base.framework.dao.BaseDAO
import cr.legend.base.framework.error.ResponseError
import cr.legend.renascenca.dao.models.AuthorDetailsModel

class AuthorEvent: BaseEvent2 {
    val author: AuthorDetailsModel?
    var index = 0

    constructor(response:AuthorDetailsModel?, index: Int, senderDAO: BaseDAO? = null): super(senderDAO) {
        this.author = response
        this.index = index
    }

    constructor(error: ResponseError, senderDAO: BaseDAO? = null): super(error, senderDAO) {
        this.author = null
    }

    override fun isContentEmpty(): Boolean {
        return super.isContentEmpty() || hasNoData()
    }

    /**
     * A null author, as on the error path, counts as no data. Otherwise the bio must be blank and
     * the programs, podcasts and articles all null or empty.
     */
    private fun hasNoData(): Boolean {
        return author?.let { author ->
            author.bio.isBlank() && author.programs.isNullOrEmpty() && author.podcasts.isNullOrEmpty() && author.articles.isNullOrEmpty()
        } ?: true
    }

}
