/*
 * Shows one author's cover as a square image as wide as the screen. The URL goes into the fragment
 * arguments in newInstance, is read back in onCreate and is loaded by Glide into the inflated
 * layout in onViewCreated. The view binding exists only between onCreateView and onDestroyView,
 * and reading binding outside that window throws.
 */
package cr.legend.renascenca.ui.main.schedule.authors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import cr.legend.base.framework.utils.DeviceUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.databinding.FragmentAuthorImageBinding

class AuthorImageFragment : Fragment() {

    companion object {
        /**
         * Fragment tag.
         */
        const val TAG = "AuthorsFragment"

        /**
         * Bundle extras keys.
         */
        private const val BUNDLE_EXTRA_IMAGE_URL = "bundle_extra_images"

        /**
         * Creates a new instance of this fragment.
         */
        fun newInstance(imageUrl: String): AuthorImageFragment {
            // The URL goes in the arguments bundle rather than a field so that Android hands it
            // back when it recreates the fragment.
            val bundle = bundleOf(BUNDLE_EXTRA_IMAGE_URL to imageUrl)
            return AuthorImageFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Current binding.
     */
    private var _binding: FragmentAuthorImageBinding? = null

    /**
     * Gets the current binding.
     */
    private val binding get() = _binding!!

    /**
     * Current image URL.
     */
    private var imageUrl: String? = null

    /**
     * Override
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With no arguments, or no value under the key, imageUrl stays null and Glide shows
            // the fallback drawable.
            imageUrl = it.getString(BUNDLE_EXTRA_IMAGE_URL)
        }
    }

    /**
     * Override
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        _binding = FragmentAuthorImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Override
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Used for both sides, so a 1080-pixel-wide screen requests a 1080 by 1080 image, and
        // fitCenter scales it to fit inside while keeping its aspect ratio.
        val deviceWidth = DeviceUtils.getScreenWidth(context)
        Glide.with(this)
            .load(imageUrl)
            .placeholder(R.drawable.placeholder_author_big_square)
            .error(R.drawable.placeholder_author_big_square)
            .fallback(R.drawable.placeholder_author_big_square)
            .override(deviceWidth, deviceWidth)
            .fitCenter()
            .into(binding.authorImage)
    }

    /**
     * Override
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept alive; binding throws after this
        // point.
        _binding = null
    }
}
