/*
 * Associates a language id with privacy and legIntClaim strings for one language.
 */
package vendors

class PolicyTranslation(
        val langId: String,
        val privacy: String,
        val legIntClaim: String
)
