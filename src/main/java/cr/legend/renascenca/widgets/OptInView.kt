/*
 * A consent panel with three checkboxes, for crashes, analytics and Marktest, plus an optional
 * disclaimer and dividers chosen through styled attributes. Construction reads the attributes,
 * inflates the layout into this view and wires each checkbox to report an Option through the
 * callback set with onOptionChanged. setOptions pushes states back into the boxes.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.PartialOptinViewBinding
import cr.legend.renascenca.ui.optin.Option

class OptInView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var _showDividers = false
    private var _disclaimerText = 0
    private var _binding: PartialOptinViewBinding? = null
    /**
     * After detach clears the cached binding, this rebinds to the view's existing children instead
     * of inflating again.
     */
    private val binding get() = _binding ?: PartialOptinViewBinding.bind(this).also { _binding = it }
    private var onChanged: ((Option) -> Unit)? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.OptInView, defStyleAttr, 0).apply {
            _showDividers = getBoolean(1, false)
            _disclaimerText = getResourceId(0, 0)
            recycle()
        }
        _binding = PartialOptinViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.partial_optin_view, this, true))
        setup()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _binding = null
    }

    private fun setup() {
        binding.apply {
            // A resource id of 0 means no disclaimer was given, so the text is hidden.
            if (_disclaimerText != 0) {
                disclaimer.setText(_disclaimerText)
            } else {
                disclaimer.visibility = View.GONE
            }
            dividers.visibility = if (_showDividers) View.VISIBLE else View.GONE
            checkboxCrashes.setOnCheckedChangeListener { _, isChecked -> onChanged?.invoke(Option.Crashes(isChecked)) }
            checkboxAnalytics.setOnCheckedChangeListener { _, isChecked -> onChanged?.invoke(Option.Analytics(isChecked)) }
            checkboxMarktest.setOnCheckedChangeListener { _, isChecked -> onChanged?.invoke(Option.Marktest(isChecked)) }
        }
    }

    fun onOptionChanged(onChanged: (Option) -> Unit) {
        this.onChanged = onChanged
    }

    /**
     * Options equal under Option's equals are applied once; if two options of the same kind
     * disagree, the later one wins. Checking a box this way fires its listener, so a registered
     * onChanged callback hears each state that actually changes.
     */
    fun setOptions(options: List<Option>) {
        options.distinct().forEach { changeCheckState(it) }
    }

    private fun changeCheckState(option: Option) {
        binding.apply {
            (
            when (option) {
                is Option.Analytics -> checkboxAnalytics
                is Option.Crashes -> checkboxCrashes
                is Option.Marktest -> checkboxMarktest
            }
            ).apply {
                isChecked = option.isChecked
            }
        }
    }
}
