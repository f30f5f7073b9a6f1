package vendors

/**
 * One set of policy texts for the language given by langId.
 */
class PolicyTranslation(
        langId: String,
        privacy: String,
        legIntClaim: String
)
