package cr.legend.renascenca.ui.main.webradios

import android.view.View

import androidx.viewpager.widget.ViewPager

class RadioPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        when {
            position < 0 -> {
                // This page is to the left of the center, or it is being dragged left
                view.translationX = view.width * 2 / 3 * -position
                // Scale shrinks linearly from 1 at the centre to 0.5 one page away; at position
                // -0.4 the scale is 0.8.
                var scale = 1.0f - -position.coerceAtLeast(-1f) * 0.5f
                scale = scale.coerceAtLeast(RadioPageTransformer.MIN_SCALE)
                view.scaleX = scale
                view.scaleY = scale
                // Alpha follows scale, so distant pages fade as they shrink.
                view.alpha = scale
            }
            position > 0 -> {
                // This page is to the right of the center, or it is being dragged right
                view.translationX = -(view.width * 2 / 3) * position
                // Mirror of the left side: position 0.6 gives scale 0.7 and an offset of minus 0.4
                // page widths.
                var scale = 1.0f - 1f.coerceAtMost(position) * 0.5f
                scale = scale.coerceAtLeast(RadioPageTransformer.MIN_SCALE)
                view.scaleX = scale
                view.scaleY = scale
                view.alpha = scale
            }
            else -> {
                view.translationX = 0f
                view.scaleX = RadioPageTransformer.MAX_SCALE
                view.scaleY = RadioPageTransformer.MAX_SCALE
                view.alpha = RadioPageTransformer.MAX_SCALE
            }
        }
    }

    companion object {

        private const val MIN_SCALE = 0.5f
        private const val MAX_SCALE = 1f
    }
}
