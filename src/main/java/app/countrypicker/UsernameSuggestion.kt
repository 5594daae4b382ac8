/*
 * Pairs a prefix with a suggested username value for display in a list.
 */
package app.countrypicker

class UsernameSuggestion(private val prefix: String, private val value: String) {

    fun getPrefix(): String {
        return prefix
    }

    fun getValue(): String {
        return value
    }

    /**
     * Returns only the value, so the prefix is left out of any text built from this object.
     */
    override fun toString(): String {
        return value
    }
}
