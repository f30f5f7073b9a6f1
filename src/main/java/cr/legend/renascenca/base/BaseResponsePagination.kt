package cr.legend.renascenca.base

/**
 * Base wrapper for paged responses.
 *
 * @param T the type of the data contained in the response, normally a list of
 *  models.
 */
class BaseResponsePagination<T> {
    /**
     * Both fields start null and stay null when the response omits them, so readers must handle a
     * missing payload or missing paging block.
     */
    var data: T? = null
    var paging: Pagination? = null
}
