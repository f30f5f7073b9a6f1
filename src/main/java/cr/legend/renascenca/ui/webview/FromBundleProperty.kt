/*
 * Property delegate that returns a String argument from a Fragment's Bundle, looked up under the
 * given name or else the property's own name. A missing or non-String value throws when mandatory
 * and gives null otherwise.
 */
package cr.legend.renascenca.ui.webview

import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FromBundleProperty(private val name: String?, private val mandatory: Boolean) : ReadOnlyProperty<Fragment, String?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
        val propertyName = name ?: property.name

        return (thisRef.requireArguments()[propertyName] as? String)
            ?: if (mandatory) throw RuntimeException("Property $propertyName could not be read.") else null
    }
}
