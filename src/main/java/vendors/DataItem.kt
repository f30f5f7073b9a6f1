/*
 * Base for vendor-list entries, holding an integer id and a name; open so subclasses pass both up.
 */
package vendors

open class DataItem(
        val id: Int = 0,
        val name: String = ""
)
