/*
 * Parcelable radio entry with name, logo and a flag marking the default radio.
 */
package cr.legend.renascenca.dao.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AutoRadioModel(
    val id: String,
    val name: String,
    val logo: String,
    val default: Boolean
) : Parcelable
