package cr.legend.renascenca.utils

/**
 * Data of the page scroll.
 *
 * @param position the page scroll position.
 * @param positionOffset the page scroll offset.
 * @param positionOffsetPixels the page offset to be in pixels.
 */
internal data class PageScrolledData(
    val position: Int,
    val positionOffset: Float,
    val positionOffsetPixels: Int
)
