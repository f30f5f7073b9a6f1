/*
 * Builds a row of overlapping circular author avatars from a list of AuthorModel. When there are
 * more than four authors it adds a counter circle, and it sets the names line and arrow that come
 * from the inflated layout. setAuthors removes the old circles, creates new views with generated
 * ids and loads each cover through Glide as a bordered circle. It then passes the ids, in creation
 * order, to updateConstraints, which chains them right to left with a one-fifth overlap and
 * anchors the names after the rightmost circle.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.AuthorModel
import cr.legend.renascenca.databinding.ViewAuthorsBinding
import cr.legend.renascenca.utils.getFont

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

/**
 * Row of overlapping author circles, newest-drawn on top, plus a names line; each setAuthors call
 * replaces the circles of the one before.
 */
class AuthorsView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set to null on detach; the getter then binds to this view again on next access, so
     * setAuthors keeps working after the view is reattached.
     */
    private var _binding: ViewAuthorsBinding? = null
    private val binding: ViewAuthorsBinding get() = _binding ?: ViewAuthorsBinding.bind(this).also { _binding = it }

    /**
     * Lazy, so the resource is read once; it sizes both kinds of circle, the Glide override and
     * the overlap margin.
     */
    private val circleSize by lazy {
        resources.getDimensionPixelSize(R.dimen.author_view_circle_size)
    }

    init {
        // inflate with attachToRoot true returns this layout, so the binding wraps the view itself
        // and names and arrow become its children.
        _binding = ViewAuthorsBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_authors, this, true)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _binding = null
    }

    fun setAuthors(authors: List<AuthorModel>, showArrow: Boolean) {
        // Keeps only the layout's names and arrow views, removing every circle and counter from
        // the previous call before new ones are added.
        children.filter { it.id != R.id.names && it.id != R.id.arrow }.toList().forEach(::removeView)
        val idsToConnect = mutableListOf<Int>()
        // Negative with four or fewer authors, but then it only feeds joinToString's truncated
        // text, which is used only when the list exceeds the limit; with 6 authors it is 2, shown
        // in the counter and as the names suffix.
        val hiddenAuthors = authors.size - DEFAULT_MAX_VISIBLE_ITEMS
        val hasCounter = (authors.size > DEFAULT_MAX_VISIBLE_ITEMS)

        if (hasCounter) {
            generateCounterCircle().also { counter ->
                counter.text = counter.context.getString(
                    R.string.author_view_counter_placeholder,
                    hiddenAuthors
                )

                // Added first, so the counter sits lowest in drawing order and first in
                // idsToConnect, which places it rightmost.
                idsToConnect.add(counter.id)
                addView(counter)
            }
        }

        // With a counter, only the first four authors get circles; reversing makes the first
        // author the last view added, so for 6 authors idsToConnect becomes counter, author 4, 3,
        // 2, 1.
        authors
            .subList(
                fromIndex = 0,
                toIndex = if (hasCounter) {
                    DEFAULT_MAX_VISIBLE_ITEMS
                } else {
                    authors.size
                }
            )
            .asReversed() // draw on reverse order
            .forEach { author ->
                generateImageViewCircle().also {
                    idsToConnect.add(it.id)

                    // The image is sized to circleSize and cropped to a circle with a white
                    // border; the stroke placeholder also stands in when loading fails.
                    Glide.with(context)
                        .load(author.cover)
                        .placeholder(R.drawable.placeholder_author_stroke)
                        .error(R.drawable.placeholder_author_stroke)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .transform(
                            CropCircleWithBorderTransformation(
                                resources.getDimensionPixelSize(R.dimen.author_view_circle_border_width),
                                ContextCompat.getColor(context, R.color.white)
                            )
                        )
                        .override(circleSize, circleSize)
                        .into(it)

                    addView(it)
                }
            }


        binding.arrow.visibility = if (showArrow) VISIBLE else GONE
        // Lists at most four names, then appends the counter string when more remain, matching the
        // counter circle.
        binding.names.text = authors.joinToString(
            truncated = context.getString(R.string.author_view_counter_placeholder, hiddenAuthors),
            limit = DEFAULT_MAX_VISIBLE_ITEMS
        ) { it.name }

        updateConstraints(idsToConnect)
    }

    private fun updateConstraints(ids: List<Int>) {
        // With no authors there are no circles, so the existing constraints are left as they are.
        if (ids.isEmpty()) return

        ConstraintSet().also { constraintSet ->
            constraintSet.clone(this)

            // Every view is pinned to the parent's top and bottom, and the previous id's start is
            // tied to the current view's start, so each earlier view sits to the right of the
            // later one; the last id, the first author, gets no start link here.
            ids.forEachIndexed { index, currentId ->
                // Id of the previous view in the list, or 0 (parent) for the first one.
                val nextId = ids.getOrElse(index - 1) { 0 }

                constraintSet.also { set ->
                    set.connect(currentId, TOP, PARENT_ID, TOP)

                    set.connect(nextId, START, currentId, START)

                    set.connect(currentId, BOTTOM, PARENT_ID, BOTTOM)

                    if (nextId != 0) {
                        // A margin of four fifths of a circle leaves a one-fifth overlap: with
                        // circleSize 40 the margin is 32 and neighbouring circles overlap by 8 px.
                        set.setMargin(nextId, START, circleSize - circleSize / 5)
                    }
                }
            }

            // Connect name view.
            constraintSet.connect(R.id.names, START, ids.first(), END)

            constraintSet.applyTo(this)
        }
    }

    /**
     * Each circle gets a generated id so the ConstraintSet can address it.
     */
    private fun generateImageViewCircle() =
        ImageView(context).apply {
            id = View.generateViewId()
            contentDescription = null
            layoutParams = LayoutParams(circleSize, circleSize)
        }

    private fun generateCounterCircle() =
        TextView(context).apply {
            val textSize = resources.getDimensionPixelSize(R.dimen.author_view_circle_counter_text_size)
            id = View.generateViewId()
            layoutParams = LayoutParams(circleSize, circleSize)
            setBackgroundResource(R.drawable.shape_authors_view_rounded_counter)
            // getFont hands the typeface to this callback, which sets it on the counter.
            getFont(context, R.font.roboto_medium) { typeface ->
                this.typeface = typeface
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            setTextColor(ContextCompat.getColor(context, R.color.white))
            gravity = Gravity.CENTER
        }

    companion object {
        /**
         * Caps the number of circles and names shown, and any count above it makes the counter
         * appear.
         */
        private const val DEFAULT_MAX_VISIBLE_ITEMS = 4
    }
}
