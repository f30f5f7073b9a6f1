/*
 * Holds the four display strings of a consent banner, all empty by default.
 */
package consent

data class Banner(
        val title: String = "",
        val sectionTitle: String = "",
        val description: String = "",
        val confirm: String = ""
)
