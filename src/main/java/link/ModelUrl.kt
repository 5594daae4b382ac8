/*
 * Immutable key/value string pair; keyText and valueText return key and value unchanged, and
 * toString prints both.
 */
package link

internal data class ModelUrl internal constructor(
    val key: String,
    val value: String
) : ModelBase() {
    val keyText get() = key
    val valueText get() = value

    override fun toString() = buildString {
        append("ModelUrl(")
        append("key=")
        append(key)
        append(", ")
        append("value=")
        append(value)
        append(')')
    }
}
