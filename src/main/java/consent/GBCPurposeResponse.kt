/*
 * Groups a nullable language, a top-level Banner and a list of GBCPurpose entries, all empty by
 * default.
 */
package consent

data class GBCPurposeResponse(
        val language: String? = "",
        val banner: Banner = Banner(),
        val purposes: List<GBCPurpose> = emptyList()
)
