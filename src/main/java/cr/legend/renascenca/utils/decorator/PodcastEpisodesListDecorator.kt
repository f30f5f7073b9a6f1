package cr.legend.renascenca.utils.decorator

import android.content.Context
import androidx.annotation.DimenRes
import cr.legend.base.framework.utils.decorators.SimpleDividerItemDecoration
import cr.legend.renascenca.R

/**
 * The thin divider drawn between the rows of an episode list.
 */
class PodcastEpisodesListDecorator(
    context: Context?,
    @DimenRes dividerHeight: Int = R.dimen.media_list_divider_height
) : SimpleDividerItemDecoration(context, R.drawable.shape_thin_divider, dividerHeight, 0, false)
