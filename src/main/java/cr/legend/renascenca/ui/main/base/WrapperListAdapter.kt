/*
 * Wraps another RecyclerView adapter and adds at most one footer row after its items, showing
 * either a loading row or an error row. getItemCount adds one row for any footer other than NONE,
 * and getItemViewType gives the footer view types only at the last position. Every other position,
 * and every lifecycle callback (including those for footer holders), is passed on to the inner
 * adapter. A data observer registered at construction relays the inner adapter's changes so that
 * positions stay in step. setFooter switches the footer and sends the matching insert, change or
 * remove notification.
 */
package cr.legend.renascenca.ui.main.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import cr.legend.renascenca.R

class WrapperListAdapter(val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnErrorClickListener {
        fun onErrorClickListener(view: View)
    }

    /**
     * Source retention makes this a lint-time check on the footer constants only; nothing enforces
     * it at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(NONE, CONNECTIVITY_ERROR, GENERIC_ERROR, LOADING)
    annotation class FooterType

    @FooterType
    private var footerType = NONE

    private var onErrorClickListener: OnErrorClickListener? = null

    // Forwards the inner adapter's change notifications to this adapter
    private val dataObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }

        // The notifyItemMoved method moves only a single item, so a moved range is reported as a
        // full refresh instead.
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyDataSetChanged()
        }
    }

    init {
        // This call must come before any observer is registered, because RecyclerView throws if
        // stable ids are changed while the adapter has observers.
        setHasStableIds(innerAdapter.hasStableIds())
        innerAdapter.registerAdapterDataObserver(dataObserver)
    }

    /**
     * The inner adapter's view types must avoid 1 to 3, because those values are taken here for
     * footer rows and would never reach the inner adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOADING -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_feed_pagination_loading, parent, false)
                LoadingHolder(layout)
            }
            VIEW_TYPE_CONNECTIVITY_ERROR, VIEW_TYPE_GENERIC_ERROR -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_feed_pagination_error, parent, false)
                ErrorHolder(layout)
            }
            else -> innerAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        innerAdapter.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return innerAdapter.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        innerAdapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        innerAdapter.onViewDetachedFromWindow(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The loading row has no data, so there is nothing to bind.
            VIEW_TYPE_LOADING -> {
            }
            VIEW_TYPE_CONNECTIVITY_ERROR, VIEW_TYPE_GENERIC_ERROR -> {
                (holder as ErrorHolder).bind(footerType)
            }
            else -> innerAdapter.onBindViewHolder(holder, position)
        }
    }

    override fun getItemId(position: Int): Long {
        return innerAdapter.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position can be a footer, and each check also tests footerType, so with
        // NONE every position goes to the inner adapter.
        return when {
            isLoadingPosition(position) -> VIEW_TYPE_LOADING
            isConnectivityErrorPosition(position) -> VIEW_TYPE_CONNECTIVITY_ERROR
            isGenericErrorPosition(position) -> VIEW_TYPE_GENERIC_ERROR
            else -> innerAdapter.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        var count = innerAdapter.itemCount
        if (footerType != NONE) {
            count += 1
        }
        return count
    }

    /**
     * Only one footer exists at a time. Switching from one footer to another notifies a change of
     * the footer row, as the count stays the same.
     */
    fun setFooter(@FooterType footer: Int) {
        // Example with five inner items. Going from NONE to LOADING raises the count from 5 to 6,
        // so row 5 is inserted. Going from LOADING to GENERIC_ERROR keeps the count at 6, so row 5
        // is changed. Going back to NONE lowers the count to 5, so row 5 is removed.
        val previousCount = itemCount
        footerType = footer
        if (footer != NONE) {
            if (previousCount == itemCount) notifyItemChanged(previousCount - 1) else notifyItemInserted(previousCount)
        } else if (previousCount != itemCount) {
            notifyItemRemoved(previousCount - 1)
        }
    }

    /**
     * This is an inner class so that the click handler can read the adapter's current listener.
     */
    inner class ErrorHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = itemView.findViewById(R.id.title)
        private val description: TextView = itemView.findViewById(R.id.description)

        fun bind(type: Int) {
            val context = itemView.context
            // The listener is looked up when the click happens, so a listener set after binding
            // still gets the click. With no listener set, the click is ignored.
            itemView.setOnClickListener { onErrorClickListener?.onErrorClickListener(it) }
            when (type) {
                CONNECTIVITY_ERROR -> {
                    title.text = context.getString(R.string.network_error_title)
                    description.text = context.getString(R.string.network_error_description)
                }
                GENERIC_ERROR -> {
                    title.text = context.getString(R.string.generic_error_title)
                    description.text = context.getString(R.string.generic_error_description)
                }
            }
        }
    }

    class LoadingHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setOnErrorClickListener(listener: OnErrorClickListener) {
        this.onErrorClickListener = listener
    }

    private fun isLoadingPosition(position: Int): Boolean {
        return position == itemCount - 1 && footerType == LOADING
    }

    private fun isGenericErrorPosition(position: Int): Boolean {
        return position == itemCount - 1 && footerType == GENERIC_ERROR
    }

    private fun isConnectivityErrorPosition(position: Int): Boolean {
        return position == itemCount - 1 && footerType == CONNECTIVITY_ERROR
    }

    companion object {
        const val NONE = 0
        const val CONNECTIVITY_ERROR = 1
        const val GENERIC_ERROR = 2
        const val LOADING = 3

        /**
         * These view type values are separate from the footer constants above: for example, the
         * footer CONNECTIVITY_ERROR (1) is shown with view type 2.
         */
        private const val VIEW_TYPE_LOADING = 1
        private const val VIEW_TYPE_CONNECTIVITY_ERROR = 2
        private const val VIEW_TYPE_GENERIC_ERROR = 3
    }
}
