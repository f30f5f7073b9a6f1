/*
 * Supplies read-only property delegates that take a value from an Android Bundle by key. The
 * Fragment and Activity helpers differ only in where the Bundle comes from. Both go through
 * bundleDelegate, which finds the key, casts the value and applies the mandatory flag again on
 * every read.
 */
package cr.legend.renascenca.utils

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

inline fun <F, reified T> bundleDelegate(
    name: String?,
    mandatory: Boolean,
    crossinline bundle: (F) -> Bundle
): ReadOnlyProperty<F, T?> {
    return object : ReadOnlyProperty<F, T?> {
        override fun getValue(thisRef: F, property: KProperty<*>): T? {
            // With no explicit name, the key is the Kotlin property's own name, so `val id:
            // String? by fromBundle()` reads the key "id".
            val propertyName = name ?: property.name
            // A value of another type is treated as missing
            val value = bundle(thisRef).get(propertyName) as? T

            if (value == null && mandatory) {
                throw RuntimeException("Property $propertyName could not be read.")
            }

            return value
        }
    }
}

@JvmOverloads
inline fun <reified T> Fragment.fromBundle(
    name: String? = null,
    mandatory: Boolean = false
): ReadOnlyProperty<Fragment, T?> = bundleDelegate<Fragment, T>(name, mandatory) { it.requireArguments() }

@JvmOverloads
inline fun <reified T> Activity.fromBundle(
    name: String? = null,
    mandatory: Boolean = false
): ReadOnlyProperty<Activity, T?> = bundleDelegate<Activity, T>(name, mandatory) { it.intent?.extras ?: bundleOf() }
