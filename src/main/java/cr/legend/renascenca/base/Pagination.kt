/*
 * Adapts the server's paging block, read by Gson from the snake_case JSON keys, to the framework's
 * Paging contract. Page numbers are zero-based.
 */
package cr.legend.renascenca.base

import com.google.gson.annotations.SerializedName

import cr.legend.base.framework.dao.model.Paging

class Pagination(
    @SerializedName("current_page") private val currentPage: Int,
    @SerializedName("limit_per_page") private val limitPerPage: Int,
    @SerializedName("total_pages") private val pagesTotal: Int,
    @SerializedName("total_items") private val itemsTotal: Int
) : Paging() {
    override fun hasPrevious(): Boolean {
        return currentPage > 0
    }

    override fun hasNext(): Boolean {
        // With pagesTotal 3, pages 0 and 1 report a next page, but page 2 does not, because 2 < 2
        // is false.
        return currentPage < pagesTotal - 1
    }

    override fun getTotalPages(): Int {
        return pagesTotal
    }

    override fun getTotalItems(): Int {
        return itemsTotal
    }

    /**
     * The next page number is returned as text, so page 0 gives "1".
     */
    override fun getNextPageOffset(): String {
        return "${currentPage + 1}" // Should be 0 based indexing, +1 page
    }

    override fun toString(): String {
        return "RenascencaPaging(currentPage=$currentPage, limitPerPage=$limitPerPage, pagesTotal=$pagesTotal, itemsTotal=$itemsTotal)"
    }


}
