/*
 * Immutable holder of a key and a list of TextListData entries, with a hand-written toString.
 */
package link

internal data class ModelList(
    val key: String,
    val list: List<TextListData>
) : ModelBase() {

    override fun toString() = buildString {
        append("Model_1L3_2L1(")
        append("key=")
        append(key)
        append(", ")
        append("list=")
        // Prints the list using List's own toString, which calls each element's toString.
        append(list)
        append(')')
    }
}
