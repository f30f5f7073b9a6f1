/*
 * Holds the country, region and city strings of a location, empty by default.
 */
package geo

data class GeoIP(
        val country: String = "",
        val region: String = "",
        val city: String = ""
)
