/*
 * Shows a swipeable image gallery for a list of feed media items. The companion start methods pack
 * the items, id, title and start position into a Bundle. readBundle unpacks them into fields, and
 * setupUI reads those fields, so readBundle must run before setupUI. Each selected page updates
 * the counter and caption and sends an analytics event. The maintenance composition is added in
 * setupCompositionModels and removed in onDestroy.
 */
package cr.legend.renascenca.ui.main.news.details.gallery

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.base.composition.ServerUnderMaintenanceComposition
import cr.legend.renascenca.dao.models.FeedMediaItemModel
import cr.legend.renascenca.databinding.ActivityGalleryBinding
import cr.legend.renascenca.utils.analytics.sendEvent
import cr.legend.renascenca.utils.getPageSelectedFlow
import java.text.DecimalFormat
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GalleryActivity : BaseViewActivity(), GalleryContract.View {

    companion object {
        private const val BUNDLE_EXTRA_MEDIA_ITEMS = "bundle_extra_media_items"
        private const val BUNDLE_EXTRA_MEDIA_ID = "bundle_extra_media_id"
        private const val BUNDLE_EXTRA_MEDIA_TITLE = "bundle_extra_media_title"
        private const val BUNDLE_EXTRA_CURRENT_POSITION = "bundle_extra_current_position"

        /**
         * Opens a single picture by wrapping it in a one-item list at position 0, so setupUI hides
         * the counter.
         */
        @JvmStatic
        fun start(activity: Activity, picture: FeedMediaItemModel) {
            start(activity, picture.id, picture.title, arrayListOf(picture), 0)
        }

        fun start(
            activity: Activity,
            id: String,
            title: String?,
            gallery: ArrayList<FeedMediaItemModel>,
            currentPosition: Int
        ) {
            // These keys must match the ones readBundle reads. putParcelableArrayList only
            // compiles because FeedMediaItemModel is Parcelable.
            val bundle = Bundle()
            bundle.putParcelableArrayList(BUNDLE_EXTRA_MEDIA_ITEMS, gallery)
            bundle.putString(BUNDLE_EXTRA_MEDIA_ID, id)
            bundle.putString(BUNDLE_EXTRA_MEDIA_TITLE, title)
            bundle.putInt(BUNDLE_EXTRA_CURRENT_POSITION, currentPosition)
            PackageUtils.openIntent(activity, GalleryActivity::class.java, bundle)
        }
    }

    /**
     * Lazy, so the same instance is added in setupCompositionModels and later removed in
     * onDestroy.
     */
    private val serverUnderMaintenanceComposition: ServerUnderMaintenanceComposition by lazy {
        ServerUnderMaintenanceComposition(this)
    }

    /**
     * The activity is passed as both the presenter's context and its view.
     */
    private val galleryPresenter: GalleryPresenter by lazy { GalleryPresenter(this, this) }

    private var id: String? = null
    private var title: String? = null
    private var currentPosition = 0
    private var gallery: ArrayList<FeedMediaItemModel>? = null

    private lateinit var binding: ActivityGalleryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCompositionModel(serverUnderMaintenanceComposition)
    }

    override fun setupPresenter() {
    }

    override fun setupCompositionModels() {
        super.setupCompositionModels()
        addCompositionModel(serverUnderMaintenanceComposition)
    }

    override fun getPresenter(): IPresenter<*>? = galleryPresenter

    /**
     * Only a missing bundle or a missing items key throws. When their keys are absent, id and
     * title stay null and the position falls back to 0.
     */
    override fun readBundle() {
        val extras = intent.extras
            ?: throw IllegalAccessException("Bundle must exist. Call Activity with start().")

        if (!extras.containsKey(BUNDLE_EXTRA_MEDIA_ITEMS)) throw IllegalAccessException("Bundle must contains a list of feed media items (list of images).")

        gallery = extras.getParcelableArrayList(BUNDLE_EXTRA_MEDIA_ITEMS)
        id = extras.getString(BUNDLE_EXTRA_MEDIA_ID)
        title = extras.getString(BUNDLE_EXTRA_MEDIA_TITLE)
        currentPosition = extras.getInt(BUNDLE_EXTRA_CURRENT_POSITION)
    }

    private fun setupUI() {
        // The adapter gets the same list as gallery, so a pager position indexes both the adapter
        // and gallery alike.
        binding.galleryPager.adapter = GalleryPagerAdapter(gallery)
        // The flow is collected in lifecycleScope, so collection ends with the activity. conflate
        // drops positions skipped while the collector is still busy during fast swipes.
        binding.galleryPager
            .getPageSelectedFlow() // ** Handle the changing of page **
            .conflate() // Receive just the last item
            .onEach { refreshGalleryDescription(it) }
            .launchIn(lifecycleScope)
        binding.galleryPager.setCurrentItem(currentPosition)
        // The counter is hidden only for exactly one item; a null or empty gallery leaves it
        // visible.
        if (gallery?.size == 1) binding.counter.visibility = View.GONE
    }

    /**
     * Example: with 12 items on page index 2, the counter gets "03" and "12" from the "00"
     * pattern. Counts above 99 keep all their digits, such as "123".
     */
    private fun refreshGalleryDescription(currentPosition: Int) {
        with(binding.galleryPager.adapter as GalleryPagerAdapter) {
            val itemsCountFormatter = DecimalFormat("00")
            binding.counter.text = getString(
                R.string.news_item_gallery_counter_format,
                itemsCountFormatter.format(currentPosition + 1),
                itemsCountFormatter.format(itemCount)
            )
            binding.description.text = this.getItem(currentPosition)?.title

            // The analytics item is read from gallery while the caption comes from the adapter;
            // both use the same list, so they name the same item.
            gallery?.get(currentPosition)?.let { item ->
                this@GalleryActivity.sendEvent(
                    R.string.analytics_event_gallery_swipe_image,
                    R.string.analytics_category_gallery,
                    R.string.analytics_action_swipe,
                    R.string.analytics_event_label_gallery_swipe_image,
                    item.title,
                    getString(R.string.analytics_event_ga_gallery_swipe_image, item.title)
                )
            }
        }
    }

    /**
     * These view callbacks have empty bodies, so presenter calls to them leave the screen
     * unchanged.
     */
    override fun showLoading() {
    }

    override fun showEmptyView() {
    }

    override fun showContent() {
    }

    override fun showConnectionError() {
    }

    override fun showGenericErrorView(errorMessage: String?) {
    }


}
