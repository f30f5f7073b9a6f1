/*
 * Maps a gender between enum constants, ordinals, long labels used as Gson names, and one-letter
 * symbols. Lookups by ordinal or text fall back to UNDEFINED, while getValue indexes values()
 * directly.
 */
package cr.legend.renascenca.dao.models

import com.google.gson.annotations.SerializedName

enum class Gender {
    @SerializedName(MALE_VALUE)
    MALE,
    @SerializedName(FEMALE_VALUE)
    FEMALE,
    @SerializedName(UNDEFINED_VALUE)
    UNDEFINED;


    companion object {
        private const val MALE_VALUE = "Masculino"
        private const val MALE_SHORT = "m"
        private const val FEMALE_VALUE = "Feminino"
        private const val FEMALE_SHORT = "f"
        private const val UNDEFINED_VALUE = "Outro"
        private const val UNDEFINED_SHORT = "u"

        /**
         * An ordinal outside 0 to 2 throws an index exception here, unlike fromOrdinal, which
         * returns UNDEFINED.
         */
        fun getValue(ordinal: Int): String {
            return when (Gender.values()[ordinal]) {
                MALE -> MALE_VALUE
                FEMALE -> FEMALE_VALUE
                UNDEFINED -> UNDEFINED_VALUE
            }
        }

        fun fromOrdinal(ordinal: Int): Gender {
            return when (ordinal) {
                MALE.ordinal -> MALE
                FEMALE.ordinal -> FEMALE
                UNDEFINED.ordinal -> UNDEFINED
                else -> UNDEFINED
            }
        }

        /**
         * Accepts both long labels and short symbols and matches them case-sensitively, so
         * MALE.symbol maps back to MALE but "M" yields UNDEFINED.
         */
        fun getOrdinal(value: String): Gender {
            return when (value) {
                MALE_VALUE -> MALE
                FEMALE_VALUE -> FEMALE

                MALE_SHORT -> MALE
                FEMALE_SHORT -> FEMALE

                UNDEFINED_VALUE -> UNDEFINED
                UNDEFINED_SHORT -> UNDEFINED
                else -> UNDEFINED
            }
        }
    }

    /**
     * Gives the short form of this constant, so FEMALE gives "f".
     */
    val symbol: String
        get() {
            return when (Gender.values()[ordinal]) {
                MALE -> MALE_SHORT
                FEMALE -> FEMALE_SHORT
                UNDEFINED -> UNDEFINED_SHORT
            }
        }
}
