/*
 * A DataItem with a description plus lists of purpose and special feature integer ids.
 */
package vendors

class Stack2(
        id: Int,
        name: String,
        val description: String,
        val purposes: List<Int>,
        val specialFeatures: List<Int>
) : DataItem(id, name)
