/*
 * Renders one external media container as a button whose label is the container's own text or a
 * per-network "see more" string, prefixed by an inline network icon, with the first media item's
 * title shown beneath it. The binding is inflated and filled once in init from the constructor
 * model. A tap forwards the container's type to the listener given to
 * setOnMediaButtonClickListener, which must be set before the first tap because the lateinit field
 * is read unchecked.
 */
package cr.legend.renascenca.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.FeedMediaContainerModel
import cr.legend.renascenca.dao.models.FeedMediaTypeModel
import cr.legend.renascenca.databinding.ViewFeedItemButtonBinding
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.utils.CenteredImageSpan

class FeedExternalMediaButtonView @JvmOverloads constructor(
    private val mediaItem: FeedMediaContainerModel,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Non-null from init until the view is detached; reading binding after onDetachedFromWindow
     * throws.
     */
    private var _binding: ViewFeedItemButtonBinding? = null
    private val binding get() = _binding!!
    private lateinit var clickListener: (FeedMediaTypeModel) -> Unit
    /**
     * Acts only when the first media item has a non-empty URL.
     */
    private val buttonTapped: () -> Unit = {
        if (!mediaItem.mediaItems?.firstOrNull()?.url.isNullOrEmpty()) {
            val inApp = context is MainActivity
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        _binding = ViewFeedItemButtonBinding.inflate(inflater, this, false)
        addView(binding.root)
        setupData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _binding = null
    }

    fun setOnMediaButtonClickListener(l: (FeedMediaTypeModel) -> Unit) {
        clickListener = l
    }

    private fun setupData() {
        // The type id is a string compared against each enum value's type via toString, so an
        // unknown id falls to the generic icon and title.
        val mediaItemId = mediaItem.type.id

        // Three spaces, with the icon span placed over index 0 so two spaces separate the icon
        // from the label.
        val textBuilder = SpannableStringBuilder("   ")
        getButtonTitle(mediaItemId, mediaItem.text).run {
            textBuilder.append(this)
        }
        val iconId = getMediaIconResourceId(mediaItemId)
        val imageSpan = CenteredImageSpan(context, iconId)
        textBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.feedMediaButton.apply {
            text = textBuilder
            setOnClickListener {
                // The listener runs before buttonTapped.
                clickListener(mediaItem.type)
                buttonTapped()
            }
        }
        val title = mediaItem.mediaItems?.firstOrNull()?.title
        binding.feedMediaDescription.apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Non-empty model text wins; for example, a YouTube id with empty text yields the
     * see_more_youtube string.
     */
    private fun getButtonTitle(id: String, text: String) : String {
        return if(text.isEmpty()) {
            context.getString(getMediaTitleResourceId(id))
        } else {
            text
        }
    }

    @DrawableRes
    private fun getMediaIconResourceId(id: String): Int {
        return when (id) {
            FeedMediaTypeModel.Type.TWITTER.type.toString() -> R.drawable.ic_feed_media_twitter
            FeedMediaTypeModel.Type.INSTAGRAM.type.toString() -> R.drawable.ic_feed_media_instagram
            FeedMediaTypeModel.Type.YOUTUBE.type.toString() -> R.drawable.ic_feed_media_youtube
            FeedMediaTypeModel.Type.FACEBOOK.type.toString() -> R.drawable.ic_feed_media_facebook
            else -> R.drawable.ic_feed_media_external
        }
    }

    /**
     * Returns a string resource parallel to the icon mapping above, with see_more for unknown ids.
     */
    @StringRes
    private fun getMediaTitleResourceId(id: String): Int {
        return when (id) {
            FeedMediaTypeModel.Type.TWITTER.type.toString() -> R.string.see_more_twitter
            FeedMediaTypeModel.Type.INSTAGRAM.type.toString() -> R.string.see_more_instagram
            FeedMediaTypeModel.Type.YOUTUBE.type.toString() -> R.string.see_more_youtube
            FeedMediaTypeModel.Type.FACEBOOK.type.toString() -> R.string.see_more_facebook
            else -> R.string.see_more
        }
    }

}
