@file:JvmName("RecyclerOnlyUpScrollListenerKt")

package cr.legend.renascenca.base

/**
 * How close to the bottom the RecyclerView has to be for the [onLoadMore]
 * callback to fire.
 */
internal const val BOTTOM_THRESHOLD = 4
