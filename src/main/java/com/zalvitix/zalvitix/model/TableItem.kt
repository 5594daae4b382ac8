/*
 * Serializable pair of string lists whose default sizes are three and one. The Alt getters return
 * them.
 */
package com.zalvitix.zalvitix.model

import java.io.Serializable

data class TableItem(
    val list1L3: List<String> = listOf("", "", ""),
    val list2L1: List<String> = listOf("")
): Serializable {
    val list1L3Alt get() = list1L3
    val list2L1Alt get() = list2L1
}
