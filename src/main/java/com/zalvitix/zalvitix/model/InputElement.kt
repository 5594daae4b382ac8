package com.zalvitix.zalvitix.model

import java.io.Serializable
import java.util.UUID

/**
 * Every instance gets a fresh random UUID as its elementId. It is not a data-class property, so
 * equals, hashCode and toString ignore it, and copy() gives the copy a new id.
 */
sealed class InputElement(private val kvalue: String = UUID.randomUUID().toString(), val generateType: String ) : Serializable {
    val elementId get() = kvalue

    // --------- Basic Fields ----------

    object Spacer : InputElement(generateType = "t2")
    data class BoldLabel(var label: String = "") : InputElement(generateType = "t2")

    data class Text(var label: String = "", var value: String = "") : InputElement(generateType = "t2")

    data class Date(var label: String = "", var date: java.util.Date = java.util.Date()) : InputElement(generateType = "t2")

    data class Choice(var label: String = "", val choices: MutableList<String> = mutableListOf(), var selectedIndex: Int = 0) : InputElement(generateType = "t2")

    // --------- Table-like Fields ----------

    data class Table(val label: String = UUID.randomUUID().toString(),val list :List<TableItem> = listOf(TableItem())) :
        InputElement(generateType = "1l3-2l1")

    /**
     * This generateType differs from T4T1p's only by letter case.
     */
    data class Type4T1P(val label: String = UUID.randomUUID().toString(),val listText :List<String> = listOf("","","",""),val picture :String? = null) : InputElement(generateType = "4T1P")

    data class T4T1p(var label: String = UUID.randomUUID().toString(),val listText :List<String> = listOf("","","",""), var picture :String? = null) : InputElement(generateType = "4T1p")

    data class File(var fileName: String = "", val fileField: String = UUID.randomUUID().toString(), var fileUri: String? = null, val shareMode: Int = 3) : InputElement(generateType = "f1")

    data class URL(var label:String = "",var url : String = "") : InputElement(generateType = "url")
}
