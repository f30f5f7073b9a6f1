package cr.legend.renascenca.utils

/**
 * A view's padding as it was before window insets were applied (doOnApplyWindowInsets).
 */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
