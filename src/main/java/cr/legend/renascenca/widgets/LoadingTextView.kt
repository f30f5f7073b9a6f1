/*
 * A frame layout that swaps a text label for an indeterminate progress wheel while something
 * loads. Styled attributes, read once during construction, build both children in code and choose
 * one transition animation; the text view is added first, then the wheel. After inflation a
 * delayed task sizes the wheel to the text view's measured height. showLoading and hideLoading
 * swap which child is visible and play the shared transition on the one that appears, and the
 * animation is cancelled when the view is detached.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat

import cr.legend.renascenca.R
import cr.legend.renascenca.utils.getFont
import cr.legend.renascenca.utils.setColorFilter

import java.util.Random

class LoadingTextView@JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var mTextView: TextView? = null
    private var mProgressWheel: ProgressBar? = null
    /**
     * One animation instance is shared by both children, and whichever child becomes visible plays
     * it.
     */
    private var mTransitionAnimation: Animation? = null

    companion object {
        private const val SLIDE_TRANSITION = "slide"
        private const val ZOOM_TRANSITION = "zoom"

        private const val TAG = "LoadingTextView"
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.LoadingTextView)
        init(a)
        a.recycle()
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // init adds the text view and wheel before any XML children, so child 0 is the text view;
        // a layout with fewer than two children fails at once.
        if (childCount < 2) {
            throw IllegalArgumentException("Root layout must have two childs!")
        }
        val buttonChild = getChildAt(0)
        // Posted 50 ms later so the text view has a measured height; the wheel takes that height,
        // and a top padding of, say, 20 px becomes 10 px top and bottom.
        buttonChild.postDelayed({
            //pad scroll wheel to match textview's
            val paddingSum: Int = mProgressWheel!!.paddingTop / 2
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, buttonChild.measuredHeight,
                    Gravity.CENTER)
            mProgressWheel!!.layoutParams = layoutParams
            mProgressWheel!!.setPadding(0, paddingSum, 0, paddingSum)
        }, 50)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the shared transition so it does not keep running after the view leaves the
        // window.
        if (mTransitionAnimation != null) {
            mTransitionAnimation!!.cancel()
        }
    }

    //region Private methods
    private fun init(a: TypedArray) {
        //Button text
        val text = a.getString(5)
        val loadingText = a.getString(15)
        val allCaps = a.getBoolean(9, false)
        val textSize = a.getDimensionPixelSize(0, 0)
        val textColor = a.getColor(1, ContextCompat.getColor(context, R.color.colorAccent))// TODO: set accent color in a generic way
        //textview drawables and paddings
        val drawableLeft = a.getDrawable(6)
        val drawableRight = a.getDrawable(10)
        val textTopPadding = a.getDimension(3, 0f)
        val textBottomPadding = a.getDimension(4, 0f)
        //progress bar tint color
        val progressBarColor = a.getColor(16, ContextCompat.getColor(context, R.color.colorAccent))
        //transition
        val transition = a.getString(17)

        //choose transition animation
        if (!TextUtils.isEmpty(transition)) {
            // An empty or unrecognised transition value falls back to the slide animation; only
            // the zoom value selects the zoom one.
            mTransitionAnimation = when (transition) {
                SLIDE_TRANSITION -> AnimationUtils.loadAnimation(context, R.anim.slide_in_button_loading)
                ZOOM_TRANSITION -> AnimationUtils.loadAnimation(context, R.anim.zoom_in_button_loading)
                else -> AnimationUtils.loadAnimation(context, R.anim.slide_in_button_loading)
            }
        } else {
            mTransitionAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_button_loading)
        }
        mTextView = TextView(context)
        // The wheel is built from this layout's attribute set as well, so the same XML attributes
        // are passed to it.
        val pb = ProgressBar(context, attrs)
        pb.id += Random().nextInt()
        val wheel = pb.indeterminateDrawable
        // Passes the styled progress colour to the setColorFilter helper; when unset, that colour
        // is the accent colour.
        wheel.setColorFilter(progressBarColor)
        pb.setBackgroundColor(ContextCompat.getColor(pb.context, R.color.transparent))
        // Stays hidden until showLoading.
        pb.visibility = View.GONE
        mProgressWheel = pb
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER)
        mTextView!!.layoutParams = layoutParams
        mTextView!!.gravity = Gravity.CENTER
        //clear vertical padding, keep horizontal padding
        this.setPadding(this.paddingLeft, 0, this.paddingRight, 0)
        mTextView!!.isAllCaps = allCaps
        mTextView!!.setPadding(0, textTopPadding.toInt(), 0, textBottomPadding.toInt())
        if (!TextUtils.isEmpty(loadingText)) {
            mTextView!!.text = text
        } else {
            mTextView!!.text = text
        }
        // The size was read in raw pixels, so it is applied in pixels to avoid scaling it a second
        // time.
        mTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        mTextView!!.setTextColor(textColor)
        // A font is requested only when the attribute is present; a RuntimeException while
        // resolving it is logged and the default typeface stays, and the callback sets the
        // typeface through a null-checked reference.
        if(a.hasValue(14)) {
            try {
                val font = a.getResourceId(14, -1)
                getFont(context, font) {
                    mTextView?.typeface = it
                }
            } catch (e: RuntimeException) {
                Log.e(TAG, "Font error: ${e.message}")
            }
        }
        // Only one compound drawable is used, and a left drawable wins over a right one.
        if (drawableLeft != null) {
            mTextView!!.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
        } else if (drawableRight != null) {
            mTextView!!.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
        }

        //textview is added first, so it is drawn under the progress bar
        this.addView(mTextView)
        this.addView(mProgressWheel)

    }
    //endregion

    //region Public methods
    fun showLoading() {
        // Does nothing if the wheel was never created; the text view's running animation is
        // cleared before it is hidden.
        if (mProgressWheel != null) {
            mProgressWheel!!.visibility = View.VISIBLE
            mProgressWheel!!.startAnimation(mTransitionAnimation)
            mTextView!!.clearAnimation()
            mTextView!!.visibility = View.GONE
        }
    }

    /**
     * Reverses showLoading: the text reappears with the transition and the wheel's animation is
     * cleared before it is hidden.
     */
    fun hideLoading() {
        if (mProgressWheel != null) {
            mTextView!!.visibility = View.VISIBLE
            mTextView!!.startAnimation(mTransitionAnimation)
            mProgressWheel!!.clearAnimation()
            mProgressWheel!!.visibility = View.GONE
        }
    }

    /**
     * Replaces only the label; the loading state is left as it is.
     */
    fun setText(text: CharSequence) {
        mTextView!!.text = text
    }

    fun setTextColor(color: ColorStateList) {
        mTextView!!.setTextColor(color)
    }
    //endregion

}
