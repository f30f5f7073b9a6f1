/*
 * Converts a country between its JSON value (Portugal or Outros), a short symbol (pt or u) and its
 * enum ordinal. Lookups by ordinal or by string fall back to UNDEFINED for unrecognised input,
 * except getValue, which indexes values() directly.
 */
package cr.legend.renascenca.dao.models

import com.google.gson.annotations.SerializedName

enum class Country {
    @SerializedName(PORTUGAL_VALUE) PORTUGAL,
    @SerializedName(UNDEFINED_VALUE) UNDEFINED;

    val symbol: String
        get() {
            // Looking up values() by its own ordinal yields this constant, so the when maps each
            // constant to its short symbol.
            return when (Country.values()[ordinal]) {
                UNDEFINED -> UNDEFINED_SHORT
                PORTUGAL -> PORTUGAL_SHORT
            }
        }

    companion object {
        private const val UNDEFINED_VALUE = "Outros"
        private const val PORTUGAL_VALUE = "Portugal"
        private const val UNDEFINED_SHORT = "u"
        private const val PORTUGAL_SHORT = "pt"

        fun getValue(ordinal: Int): String {
            // An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException here, unlike
            // fromOrdinal, which returns UNDEFINED.
            return when (values()[ordinal]) {
                UNDEFINED -> UNDEFINED_VALUE
                PORTUGAL -> PORTUGAL_VALUE
            }
        }

        fun fromOrdinal(ordinalInt: Int): Country {
            return when (ordinalInt) {
                UNDEFINED.ordinal -> UNDEFINED
                PORTUGAL.ordinal -> PORTUGAL
                else -> UNDEFINED
            }
        }

        /**
         * Accepts both the long value and the short symbol, so "pt" and "Portugal" both give
         * PORTUGAL; it returns the enum constant itself.
         */
        fun getOrdinal(value: String): Country {
            return when (value) {
                UNDEFINED_VALUE -> UNDEFINED
                PORTUGAL_VALUE -> PORTUGAL
                UNDEFINED_SHORT -> UNDEFINED
                PORTUGAL_SHORT -> PORTUGAL
                else -> UNDEFINED
            }
        }
    }
}
