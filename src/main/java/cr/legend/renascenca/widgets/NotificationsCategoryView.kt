/*
 * Shows one notification category as a title above a list of switches, one per channel. Every
 * constructor inflates the binding and attaches its root as the only child. setCategory rebuilds
 * the switch list from a model, and each toggle is reported through listener with the channel id
 * and new state.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.widget.SwitchCompat

import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.NotificationCategoryModel
import cr.legend.renascenca.databinding.ViewNotificationCategoryBinding

class NotificationsCategoryView: FrameLayout {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    private var _binding: ViewNotificationCategoryBinding? = null
    /**
     * Throws if read before initView, which every constructor calls.
     */
    private val binding get() = _binding!!
    var listener: ((Int, Boolean) -> Unit)? = null

    private fun initView() {
        _binding = ViewNotificationCategoryBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }

    fun setCategory(category: NotificationCategoryModel) {
        binding.apply {
            notificationCategoryTitle.text = category.name
            // Clearing first lets setCategory be called again without duplicating switches.
            notificationCategoryList.removeAllViews()
            category.channels.forEachIndexed{ index, channel ->
                inflate(context, R.layout.view_notification_channel, binding.notificationCategoryList)
                // Relies on each inflated channel layout adding exactly one child, a SwitchCompat,
                // so the child index matches the channel index.
                notificationCategoryList.getChildAt(index).apply childAt@{
                    (this@childAt as SwitchCompat).apply {
                        text = channel.name
                        // The checked state is set before the listener is attached, so filling in
                        // the model reports nothing; listener is read at toggle time, so it can be
                        // assigned later.
                        isChecked = channel.isSubscribed
                        setOnCheckedChangeListener { _, isChecked -> listener?.invoke(channel.id, isChecked) }
                    }
                }
            }
            // With no channels nothing was inflated, so the last-switch styling is skipped.
            if (notificationCategoryList.childCount > 0) {
                notificationCategoryList.getChildAt(category.channels.size - 1).apply {
                    (this as SwitchCompat).setBackgroundColor(Color.WHITE)
                }
            }
        }
    }
}
