/*
 * One section of search results as parsed by Gson. The ID value selects a SearchType through that
 * enum's serialized names, so "2" becomes FEEDS.
 */
package cr.legend.renascenca.dao.models

import com.google.gson.annotations.SerializedName

import cr.legend.renascenca.base.Pagination

class SearchModel(
        @SerializedName("ID")
        val id: SearchType,
        @SerializedName("Items")
        val items: List<SearchItemModel>?,
        @SerializedName("Title")
        val title: String?,
        @SerializedName("paging")
        val paging: Pagination?
)
