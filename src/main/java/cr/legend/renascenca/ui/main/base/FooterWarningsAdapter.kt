/*
 * Supplies the footer row, zero or one, for BaseListFragment's ConcatAdapter. Setting footerType
 * alone drives the row: the setter compares the old and new values and sends the matching insert,
 * remove or change notification at position 0. The view type follows footerType, so switching
 * between loading and an error inflates the right layout.
 */
package cr.legend.renascenca.ui.main.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.ListFeedPaginationErrorBinding
import cr.legend.renascenca.databinding.ListFeedPaginationLoadingBinding

/**
 * The footer of a paged list, placed last in a ConcatAdapter: no row, or one loading or error row.
 * A tap on the error row calls onErrorClick (a retry of the next page).
 */
class FooterWarningsAdapter(private val onErrorClick: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Example: NONE to LOADING inserts row 0. LOADING to GENERIC_ERROR changes it. GENERIC_ERROR
     * to NONE removes it. Setting the same value twice sends no notification.
     */
    var footerType = NONE
        set(value) {
            val previous = field
            field = value
            when {
                previous == value -> Unit
                previous == NONE -> notifyItemInserted(0)
                value == NONE -> notifyItemRemoved(0)
                else -> notifyItemChanged(0)
            }
        }

    override fun getItemCount() = if (footerType == NONE) 0 else 1

    /**
     * Both error types share one layout; onBindViewHolder sets their different texts.
     */
    override fun getItemViewType(position: Int) = if (footerType == LOADING) LOADING else GENERIC_ERROR

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = if (viewType == LOADING) {
            ListFeedPaginationLoadingBinding.inflate(inflater, parent, false).root
        } else {
            ListFeedPaginationErrorBinding.inflate(inflater, parent, false).root
        }
        return object : RecyclerView.ViewHolder(root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row has nothing to bind.
        if (footerType == LOADING) return
        val binding = ListFeedPaginationErrorBinding.bind(holder.itemView)
        val connectivity = footerType == CONNECTIVITY_ERROR
        binding.title.setText(if (connectivity) R.string.network_error_title else R.string.generic_error_title)
        binding.description.setText(
            if (connectivity) R.string.network_error_description else R.string.generic_error_description
        )
        // Set on every bind, so the row retries through onErrorClick whichever error it shows.
        holder.itemView.setOnClickListener { onErrorClick() }
    }

    companion object {
        /**
         * These values double as view types, although getItemViewType returns only LOADING or
         * GENERIC_ERROR.
         */
        const val NONE = 0
        const val CONNECTIVITY_ERROR = 1
        const val GENERIC_ERROR = 2
        const val LOADING = 3
    }
}
