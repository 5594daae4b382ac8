/*
 * Keyed record whose text and note are optional and default to null; toString prints them under
 * short labels and writes an absent value as null.
 */
package link

internal data class ModelWithOptions internal constructor(
    val key: String,
    val text: String? = null,
    val note: String? = null
) : ModelBase() {

    override fun toString() = buildString {
        append("ModelT2WithOptions(")
        append("key=")
        append(key)
        append(", ")
        append("m=")
        append(text)
        append(", ")
        append("c=")
        append(note)
        append(')')
    }
}
