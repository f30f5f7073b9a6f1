/*
 * A Glide image-view target that shows a loaded bitmap and leaves the current image unchanged when
 * given null.
 */
package cr.legend.renascenca.widgets

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.request.target.ImageViewTarget

class ShowCoverTarget(view: ImageView) : ImageViewTarget<Bitmap>(view) {
    override fun setResource(resource: Bitmap?) {
        if(resource != null) {
            (view as ImageView).setImageBitmap(resource)
        }
    }
}
