/*
 * App Glide module that turns off manifest parsing, so Glide modules declared in the manifest are
 * not loaded.
 */
package cr.legend.renascenca.utils.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class RenascencaGlideModule: AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean = false
}
