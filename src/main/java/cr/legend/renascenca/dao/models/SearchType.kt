/*
 * Lists the search result sections, binds each to the string id Gson sees in JSON, and maps each
 * section to a title string resource.
 */
package cr.legend.renascenca.dao.models

import androidx.annotation.StringRes

import com.google.gson.annotations.SerializedName

import cr.legend.renascenca.R

enum class SearchType(val type: String) {
    @SerializedName("1")
    BEST_RESULTS("1"),
    @SerializedName("2")
    FEEDS("2"),
    @SerializedName("3")
    PODCASTS("3");

    @StringRes
    internal fun getTitle(): Int {
        // FEEDS takes its title from the else branch.
        return when (this) {
            BEST_RESULTS -> R.string.search_type_best_results
            PODCASTS -> R.string.search_type_podcasts
            else -> R.string.search_type_feed
        }
    }
}
