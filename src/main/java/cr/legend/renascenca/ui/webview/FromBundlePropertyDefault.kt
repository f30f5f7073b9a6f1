/*
 * Works exactly like FromBundleProperty. It looks up a String in the fragment's required arguments
 * under the given name or the property name, throws if mandatory and absent, and otherwise returns
 * null.
 */
package cr.legend.renascenca.ui.webview

import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FromBundlePropertyDefault(private val name: String?, private val mandatory: Boolean) : ReadOnlyProperty<Fragment, String?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
        val propertyName = name ?: property.name

        return (thisRef.requireArguments()[propertyName] as? String)
            ?: if (mandatory) throw RuntimeException("Property $propertyName could not be read.") else null
    }
}
