/*
 * Value pair of a required type and an optional label; toString prints a null label as the text
 * null.
 */
package link

internal data class ModelType internal constructor(
    val type: String,
    val label: String? = null
) {

    override fun toString() = buildString {
        append("Type(")
        append("type=")
        append(type)
        append(", ")
        append("m=")
        append(label)
        append(')')
    }
}
