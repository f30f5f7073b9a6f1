/*
 * A DataItem that also implements Described, with mutable description and illustrations text.
 */
package vendors

class Feature(
        id: Int = 0,
        name: String = "",
        override var description: String = "",
        override var illustrations: String = ""
) : DataItem(id, name), Described
