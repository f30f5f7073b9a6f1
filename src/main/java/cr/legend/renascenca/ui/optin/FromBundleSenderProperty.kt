/*
 * Reads a fragment argument as a delegated property, keyed by the given name or else the
 * property's own name, throwing when a mandatory value is absent or not a String.
 */
package cr.legend.renascenca.ui.optin

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FromBundleSenderProperty(private val name: String?, private val mandatory: Boolean) :
    ReadOnlyProperty<Any, String?> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return (name ?: property.name).let {
            thisRef as Fragment
            thisRef.requireArguments()[it] as? String ?: if (mandatory) {
                throw RuntimeException("Property $it could not be read.")
            } else {
                null
            }
        }
    }
}
