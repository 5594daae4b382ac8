/*
 * Models form input elements as a closed, serializable hierarchy. Each subclass holds its own
 * fields plus read-only getters that mirror them, and passes a fixed generateType tag to the base
 * class. Every instance also carries an elementId.
 */
package com.zalvitix.zalvitix.model

import java.io.Serializable
import java.util.UUID

/**
 * kvalue defaults to a fresh random UUID at each construction, so two instances with equal data
 * still get different elementIds. Data-class equals and copy consider only the subclass
 * constructor properties, so they ignore this id.
 */
sealed class InputElement(private val kvalue: String = UUID.randomUUID().toString(), val generateType: String ) : Serializable {
    val elementId get() = kvalue

    // --------- Basic Fields ----------

    object Spacer : InputElement(generateType = "t2")
    data class BoldLabel(var label: String = "") : InputElement(generateType = "t2") {
        val boldLabel get() = label
    }

    data class Text(var label: String = "", var value: String = "") : InputElement(generateType = "t2") {
        val textLabel get() = label
        val textValue get() = value
    }

    data class Date(var label: String = "", var date: java.util.Date = java.util.Date()) : InputElement(generateType = "t2") {
        val dateLabel get() = label
        val dateValue get() = date
    }

    /**
     * selectedIndex is not kept within choices. With the default empty list, index 0 refers to no
     * item.
     */
    data class Choice(var label: String = "", val choices: MutableList<String> = mutableListOf(), var selectedIndex: Int = 0) : InputElement(generateType = "t2") {
        val choiceLabel get() = label
        val choiceItems get() = choices
        val index get() = selectedIndex
    }

    // --------- Table-like Fields ----------

    data class Table(val label: String = UUID.randomUUID().toString(),val list :List<TableItem> = listOf(TableItem())) :
        InputElement(generateType = "1l3-2l1") {
        /**
         * By default the label is a random UUID and the list holds one default TableItem.
         */
        val labelName get() = label
        val listItems get() = list
    }

    /**
     * listText defaults to four empty strings, and a null picture means none is set.
     */
    data class Type4T1P(val label: String = UUID.randomUUID().toString(),val listText :List<String> = listOf("","","",""),val picture :String? = null) : InputElement(generateType = "4T1P") {
        val labelName get() = label
        val listItems get() = listText
        val pictureValue get() = picture
    }

    data class T4T1p(var label: String = UUID.randomUUID().toString(),val listText :List<String> = listOf("","","",""), var picture :String? = null) : InputElement(generateType = "4T1p") {
        val labelName get() = label
        val listItems get() = listText
        val pictureValue get() = picture
    }

    /**
     * fileField defaults to its own random UUID, separate from elementId.
     */
    data class File(var fileName: String = "", val fileField: String = UUID.randomUUID().toString(), var fileUri: String? = null, val shareMode: Int = 3) : InputElement(generateType = "f1") {
        val nameValue get() = fileName
        val fieldName get() = fileField
        val uriValue get() = fileUri
    }

    data class URL(var label:String = "",var url : String = "") : InputElement(generateType = "url") {
        val labelName get() = label
        val urlValue get() = url
    }
}
