/*
 * A DataItem implementing Described, shaped like Feature, with mutable description and
 * illustrations.
 */
package vendors

class Purpose(
        id: Int = 0,
        name: String = "",
        override var description: String = "",
        override var illustrations: String = ""
) : DataItem(id, name), Described
