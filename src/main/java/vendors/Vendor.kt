/*
 * Describes one vendor: id and name go to DataItem, and the rest hold its purpose, feature and
 * data declarations as integer id sets, plus policy links and storage settings.
 */
package vendors

/**
 * Id sets default to empty mutable sets but are exposed as read-only Set; cookieMaxAge defaults to
 * -1, and only policyUrl and privacyUrl can be reassigned.
 */
class Vendor(
        id: Int = 0,
        name: String = "",
        val description: String? = null,
        val purposes: Set<Int> = mutableSetOf(),
        val legIntPurposes: Set<Int> = mutableSetOf(),
        val flexiblePurposes: Set<Int> = mutableSetOf(),
        val specialPurposes: Set<Int> = mutableSetOf(),
        val features: Set<Int> = mutableSetOf(),
        val specialFeatures: Set<Int> = mutableSetOf(),
        var policyUrl: String = "",
        var privacyUrl: String? = null,
        val retention: Retention? = null,
        val cookieMaxAge: Int = -1,
        val legacyFlag: Boolean = false,
        val legacyFlag2: Boolean = false,
        val usesNonCookieAccess: Boolean? = null,
        val dataDeclaration: Set<Int> = mutableSetOf(),
        val gbc: Gbc? = null,
        val urls: Set<PolicyTranslation> = mutableSetOf(),
        val deviceStorageDisclosureUrl: String = ""
) : DataItem(id, name)
