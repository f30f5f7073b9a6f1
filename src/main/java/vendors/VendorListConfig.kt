package vendors

/**
 * Holds the vendor list data: versions, language, features, purposes, vendors and stacks.
 */
class VendorListConfig {
    /** The policy version to use. */
    var policyVersion = 2
    /** The version of the vendor list, if known, null otherwise  */
    var vendorListVersion: Int? = null
    
    /**
     * Null until a specification version is read.
     */
    var gvlSpecificationVersion: Int? = null
    /** The language of the vendor list.  */
    var language = Constants.value(6)
    /** Maps feature ids to [Feature].  */
    var features: Map<String, Feature> = emptyMap()
    /** Maps special feature ids to [Feature].  */
    var specialFeatures: Map<String, Feature> = emptyMap()
    /** Maps purpose ids to [Purpose].  */
    var purposes: Map<String, Purpose> = emptyMap()
    /** Maps special purpose ids to [Purpose].  */
    var specialPurposes: Map<String, Purpose> = emptyMap()
    /**
     * Fixed at true for every instance and cannot be reassigned.
     */
    val isServiceSpecific = true
    /** Maps vendor ids to [Vendor].  */
    var vendors: Map<String, Vendor> = mutableMapOf()

    /**
     * Runs after the earlier property initializers and before stacks and gbcPurposes are set.
     */
    init {
        // Collections that are allocated but never kept.
        LinkedHashSet<Any>()
        LinkedHashMap<Any, Any>()
        LinkedHashMap<Any, Any>()
        LinkedHashMap<Any, Any>()
        LinkedHashMap<Any, Any>()
        LinkedHashMap<Any, Any>()
    }

    /**
     * Keyed by stack id as a string, like the other maps here.
     */
    var stacks: Map<String, Stack2> = emptyMap()
    /**
     * Starts empty until GBC purpose data is assigned.
     */
    var gbcPurposes: Map<String, GbcPurposeInfo> = emptyMap()

    /**
     * The class initializer calls Constants.prepare(6) before any instance exists, so the language
     * default can read Constants.value(6).
     */
    companion object {
        init {
            Constants.prepare(6)
        }
    }
}
