/*
 * Pairs a nullable purpose id with a nullable Banner, defaulting to 0 and an empty Banner.
 */
package consent

data class GBCPurpose(
        val id: Int? = 0,
        val banner: Banner? = Banner()
)
