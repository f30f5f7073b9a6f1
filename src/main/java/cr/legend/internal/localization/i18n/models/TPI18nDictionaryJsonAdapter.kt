/*
 * Converts TPI18nDictionary to and from JSON with Moshi under the keys mLastTimestamp and mMap.
 * The Long and Map<String, String> delegate adapters are taken from the Moshi instance once, at
 * construction. fromJson records which fields appeared in a bit mask. It then builds the object
 * directly, or through Kotlin's default-argument constructor so that absent fields take their
 * declared defaults. toJson writes both fields and throws on a null value.
 */
package cr.legend.internal.localization.i18n.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TPI18nDictionaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TPI18nDictionary>() {

    private val options: JsonReader.Options = JsonReader.Options.of("mLastTimestamp",
        "mMap")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "lastTimestamp")

    private val mapOfStringStringAdapter:
            JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(
                Map::class.java, String::class.java, String::class.java), emptySet(),
        "map")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TPI18nDictionary")
        append(')')
    }

    @Volatile
    private var constructorRef: Constructor<TPI18nDictionary>? = null

    override fun fromJson(reader: JsonReader): TPI18nDictionary {
        var lastTimestamp: Long = 0L
        var map: Map<String, String>? = null
        // Each set bit marks a field not yet read: bit 0 is lastTimestamp and bit 1 is map.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default value.
                    lastTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastTimestamp", "mLastTimestamp", reader)
                    mask = 0xfffffffe.toInt() and mask
                }
                1 -> {
                    map = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("map", "mMap", reader)
                    mask = 0xfffffffd.toInt() and mask
                }
                -1 -> {
                    // Unrecognised keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both bits cleared means both fields were read. For example, when only mMap is present
        // the mask is 0xfffffffd, so bit 0 tells the synthetic constructor to default
        // lastTimestamp to the current time.
        return if (mask == 0xfffffffc.toInt()) {
            TPI18nDictionary(lastTimestamp, map as Map<String, String>)
        } else {
            // The synthetic constructor is found by reflection the first time it is needed, then
            // cached in the volatile field.
            val localConstructorRef = this.constructorRef
            val constructorRef =
                localConstructorRef ?: TPI18nDictionary::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Map::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            constructorRef.newInstance(
                lastTimestamp,
                map,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TPI18nDictionary?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("mLastTimestamp")
        longAdapter.toJson(writer, value.lastTimestamp)
        writer.name("mMap")
        mapOfStringStringAdapter.toJson(writer, value.map)
        writer.endObject()
    }
}
