/*
 * Shows one feed audio item as a play/pause control in one of two inflated layouts: a cover-image
 * card with an image button when the item has a cover, or a text button with an inline icon when
 * it does not. setData stores the item, callback and margin choice, then builds the child view. A
 * tap on the card or button runs playToggle, which asks the PlaybackCallback to play or pause and
 * flips isPlayingAudio. A tap does not redraw the icons; only updateState does, so the owner calls
 * it with the real playback state after setData has built the layout.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import cr.legend.base.framework.utils.DeviceUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.renascenca.utils.CenteredImageSpan

class FeedAudioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Implemented by the owner, which does the actual playback; the view only reports which item
     * was tapped.
     */
    interface PlaybackCallback {
        fun playAudio(audioItem: FeedMediaItemModel)
        fun pauseAudio(audioItem: FeedMediaItemModel)
    }

    private var audioItem: FeedMediaItemModel? = null
    /**
     * Local view of playback state, flipped by each tap and overwritten by updateState.
     */
    var isPlayingAudio = false
        private set
    /**
     * Chosen in setData; selects which layout setupData inflates and which child id updateState
     * looks up.
     */
    private var hasImage = false
    private var addMargins = true
    private var callback: PlaybackCallback? = null
    /**
     * Does nothing until setData has supplied an item. Calls pause when the view believes audio is
     * playing and play otherwise, then inverts the flag without redrawing any icon.
     */
    private val playToggle: () -> Unit = {
        audioItem?.let {
            if (!isPlayingAudio) {
                callback?.playAudio(it)
            } else {
                callback?.pauseAudio(it)
            }
            isPlayingAudio = !isPlayingAudio
        }
    }

    /**
     * With addMargins false, the inflated child fills this view with zero margins instead of
     * keeping the layout's own params.
     */
    fun setData(
        audioItem: FeedMediaItemModel,
        addMargins: Boolean = true,
        callback: PlaybackCallback
    ) {
        this.audioItem = audioItem
        this.callback = callback
        this.addMargins = addMargins
        // A null or empty cover URL selects the text-button layout.
        hasImage = !audioItem.cover.isNullOrEmpty()
        setupData()
        invalidate()
    }

    /**
     * Requires setData to have run first, because the button is found among the children it added.
     * Sets the flag without calling the callback, so it can mirror playback changes made
     * elsewhere.
     */
    fun updateState(isPlaying: Boolean) {
        isPlayingAudio = isPlaying
        if(hasImage) {
            findViewById<ImageButton>(R.id.view_feed_media_button).apply {
                setImageDrawable(ContextCompat.getDrawable(context, getPlayStateIconBig(isPlaying)))
            }
        } else {
            findViewById<TextView>(R.id.feed_media_button).apply {
                text = createIconSpannable(isPlaying)
                isActivated = isPlaying
            }
        }
    }

    private fun createIconSpannable(isPlaying: Boolean) : SpannableStringBuilder {
        // Three spaces: the first character is replaced by the icon span below, and the other two
        // leave a gap before the label.
        val textBuilder = SpannableStringBuilder("   ")
        // The label names the next action: when not playing, the negated flag is true and gives
        // play_audio; when playing, it gives pause_audio.
        context.getString(getPlaystateText(!isPlaying)).run {
            textBuilder.append(this)
        }
        val iconId = getPlayStateIcon(isPlaying)
        val imageSpan = CenteredImageSpan(context, iconId)
        // The span covers only index 0, so the icon draws in place of the first space, and the
        // exclusive flags keep appended text outside it.
        textBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return textBuilder
    }

    private fun setupData() {
        val title = audioItem?.title

        if(hasImage) {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.view_feed_item_audio, this, false) as ConstraintLayout
            val labelView: TextView = view.findViewById(R.id.view_feed_media_description)
            val imageView: ImageView = view.findViewById(R.id.view_feed_media_image)
            val buttonView: ImageButton = view.findViewById(R.id.view_feed_media_button)
            // Without margins, the card matches its parent and the image gets height 0 with top
            // and bottom tied to the parent, so it stretches to the full height.
            if (!addMargins) {
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                params.setMargins(0, 0, 0, 0)
                view.layoutParams = params
                val constraintSet = ConstraintSet()
                constraintSet.clone(view)
                constraintSet.constrainHeight(R.id.view_feed_media_image, 0)
                constraintSet.connect(
                    R.id.view_feed_media_image,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                constraintSet.connect(
                    R.id.view_feed_media_image,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(view)
            }
            this.addView(view)
            if (title.isNullOrEmpty()) {
                labelView.visibility = View.GONE
            } else {
                labelView.text = title
                labelView.visibility = View.VISIBLE
            }
            // The cover is sized to the screen width minus the body's left and right margins; for
            // example, a 1080 px screen with 48 px on each side gives 984 px.
            val imageWidth = DeviceUtils.getScreenWidth(context) -
                    resources.getDimensionPixelOffset(R.dimen.news_item_body_margin_left) -
                    resources.getDimensionPixelOffset(R.dimen.news_item_body_margin_right)
            val imageHeight = resources.getDimensionPixelOffset(R.dimen.news_item_image_height)
            // The placeholder shows while loading and the fallback when the cover is null;
            // fitCenter scales the image inside the override size without cropping.
            Glide.with(context)
                .load(audioItem?.cover)
                .placeholder(R.drawable.placeholder_show_cover)
                .fallback(R.drawable.placeholder_show_cover)
                .fitCenter()
                .override(imageWidth, imageHeight)
                .into(imageView)
            buttonView.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    getPlayStateIconBig(false)
                )
            )
            // The whole card, not only the button, toggles playback.
            view.setOnClickListener { playToggle() }
        } else {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.view_feed_item_button, this, false)
            if(!addMargins) {
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                params.setMargins(0, 0, 0, 0)
                view.layoutParams = params
            }
            addView(view)
            val button: TextView = view.findViewById(R.id.feed_media_button)
            val description: TextView = view.findViewById(R.id.feed_media_description)

            button.apply {
                text = createIconSpannable(false)
                setOnClickListener {
                    playToggle()
                }
            }
            description.apply {
                text = title
                visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }



    }

    /**
     * Small icon for the text button: pause while playing, play otherwise.
     */
    @DrawableRes
    private fun getPlayStateIcon(isPlaying: Boolean) : Int {
        return if(isPlaying) {
            R.drawable.ic_feed_media_pause
        } else {
            R.drawable.ic_media_play_audio
        }
    }

    /**
     * Large icon for the cover card; it differs from the small variant only in the pause drawable.
     */
    @DrawableRes
    private fun getPlayStateIconBig(isPlaying: Boolean) : Int {
        return if(isPlaying) {
            R.drawable.ic_media_pause
        } else {
            R.drawable.ic_media_play_audio
        }
    }

    /**
     * Maps true to the play label, which is why callers pass the negated playing flag.
     */
    private fun getPlaystateText(isPlaying: Boolean) : Int {
        return if(isPlaying) {
            R.string.play_audio
        } else {
            R.string.pause_audio
        }
    }

}
