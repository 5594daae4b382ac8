/*
 * Builds a multipart form from the issuance screen's title and input list, posts it to the API and
 * shows the returned code in a dialog. Each list element adds one label-to-settings map to a
 * Format, and most kinds also add a value under their element id in a payload map. File elements
 * are instead copied into the cache directory and attached as their own parts. The map, format and
 * title are encoded into a "payload" part, and a "configuration" part sets a one-year validity
 * window. The request runs on the IO dispatcher, and a blank title, a non-200 reply or any thrown
 * error ends in a toast instead of the dialog.
 */
package com.zalvitix.zalvitix

import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.zalvitix.zalvitix.activity.ZalvitixIssuanceActivity
import com.zalvitix.zalvitix.data.remote.createZalvitixApi
import com.zalvitix.zalvitix.dialog.ZalvitixCodeDialog
import com.zalvitix.zalvitix.model.InputElement
import com.zalvitix.zalvitix.utils.Format
import com.zalvitix.zalvitix.utils.ZalvitixCode
import inputform.ContextUtils
import inputform.DateFormatter
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlin.io.copyTo
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class IssueZalvitixCoroutine(private val activity: ZalvitixIssuanceActivity) {

    /**
     * Reads views and shows toasts and the dialog directly; only the network call is moved to
     * Dispatchers.IO.
     */
    suspend fun issue() {
        val title = activity.binding.titleEdit.text.toString()
        if (title.isBlank()) {
            Toast.makeText(activity.applicationContext, "PLEASE INPUT TITLE", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val context = activity.applicationContext
        val listItems = activity.adapter.currentList
        // Shared by the whole loop: file elements add their parts here as they are met, and the
        // payload and configuration parts are appended after the loop.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Keyed by element id, so two elements with the same id leave only the later value.
        val payloadMap = hashMapOf<String, Any>()
        val format = Format()
        for (item in listItems) {
            // Built fresh for each element, so each element adds its own single-entry map to
            // format.fields, keyed by its label; an element that reaches continue adds nothing.
            val fields = hashMapOf<String, Map<String, Any>>()
            val values = hashMapOf<String, Any>()
            values["type"] = item.generateType
            values["kvalue"] = item.elementId
            when (item) {
                is InputElement.BoldLabel -> {
                    values["m"] = "b"
                    payloadMap[item.elementId] = ""
                    fields[item.boldLabel] = values
                }
                is InputElement.Spacer -> {
                    values["m"] = "l"
                    payloadMap[item.elementId] = ""
                    // A spacer has no label, so a random key keeps each spacer's entry distinct.
                    fields[UUID.randomUUID().toString()] = values
                }
                is InputElement.Text -> {
                    payloadMap[item.elementId] = item.textValue
                    fields[item.textLabel] = values
                }
                is InputElement.Date -> {
                    payloadMap[item.elementId] = DateFormatter.format(item.dateValue.time)
                    fields[item.dateLabel] = values
                }
                is InputElement.URL -> {
                    payloadMap[item.elementId] = item.urlValue
                    fields[item.labelName] = values
                }
                is InputElement.Choice -> {
                    // index must lie within choiceItems; an out-of-range index throws here, before
                    // runCatching, and ends issue() with that exception.
                    payloadMap[item.elementId] = item.choiceItems[item.index]
                    fields[item.choiceLabel] = values
                }
                is InputElement.File -> {
                    // No payload entry is written for a file; its settings carry the field name,
                    // file name, MIME type (empty when the resolver reports none) and a fixed
                    // share_mode.
                    values["file_field"] = item.fieldName
                    values["file_name"] = item.nameValue
                    values["file_type"] = context.contentResolver.getType(Uri.parse(item.uriValue)) ?: ""
                    values["share_mode"] = 2
                    fields[item.nameValue] = values
                    val inputStream = context.contentResolver.openInputStream(Uri.parse(item.uriValue))
                    // The cache file is named by element id, so a repeated id reuses one file; a
                    // null stream leaves it empty, and that empty part is still attached.
                    val file = File(context.cacheDir, item.elementId)
                    try {
                        file.createNewFile()
                        // Copy the picked content into the cache file; both streams are closed here
                        if (inputStream != null) {
                            FileOutputStream(file).use { inputStream.copyTo(it) }
                        }
                    } finally {
                        inputStream?.close()
                    }
                    val requestFile = file.asRequestBody("multipart/form-data".toMediaType())
                    body.addFormDataPart(item.fieldName, item.nameValue, requestFile)
                }
                is InputElement.Table -> {
                    val arr = mutableListOf<Any>()
                    // Null rows are dropped, and each remaining row becomes a two-item list of its
                    // two alt values, so two rows give [[a1, b1], [a2, b2]].
                    item.listItems.filterNotNull().forEach {
                        arr.add(listOf(it.list1L3Alt, it.list2L1Alt))
                    }
                    if (arr.isNotEmpty()) {
                        payloadMap[item.elementId] = arr
                        fields[item.labelName] = values
                    } else {
                        // A table with no rows is skipped entirely: continue bypasses
                        // format.fields.add, so neither the payload nor the format mention it.
                        continue
                    }
                }
                is InputElement.T4T1p -> {
                    val arr = mutableListOf<Any>()
                    val tableList = item.listItems
                    // A missing picture is sent as a list holding one empty string, so this
                    // element is always included, unlike Type4T1P below.
                    val base64file = listOf(item.pictureValue ?: "")
                    arr.add(tableList)
                    arr.add(base64file)
                    payloadMap[item.elementId] = arr
                    fields[item.labelName] = values
                }
                is InputElement.Type4T1P -> {
                    val arr = mutableListOf<Any>()
                    val tableList = item.listItems
                    // A Type4T1P without a picture is left out of both the payload and the format.
                    if (item.pictureValue == null) continue
                    val base64file = listOf(item.pictureValue)
                    arr.add(tableList)
                    arr.add(base64file)
                    payloadMap[item.elementId] = arr
                    fields[item.labelName] = values
                }

            }

            format.fields.add(fields)
        }

        val code = ZalvitixCode(payloadMap, format, title)
        val payload = ContextUtils.encode(code)

        Log.e("TAG11", "createRequest: $payload")
        body.addFormDataPart("payload", payload)
        // The code is valid from now for one year.
        val dates = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
        val validFrom = Calendar.getInstance()
        // Cloning keeps validFrom unchanged; adding the year to the original would make both
        // bounds the same instant.
        val validTo = (validFrom.clone() as Calendar).apply { add(Calendar.YEAR, 1) }
        // The JSON is written by hand; both bounds use the yyyy-MM-dd HH:mm:ss pattern with
        // Locale.ROOT in the device's default time zone.
        body.addFormDataPart("configuration", "{\n  \"contextIdentifier\": \"QC1:\",\n  \"zalvitixWidth\": 1080,\n" +
                "  \"zalvitixHeight\": 1080,\n  \"isTransparent\": false,\n" +
                "  " +
                "\"zalvitixEffectiveDate\": {\n" +
                "    \"notValidBefore\": \"${dates.format(validFrom.time)}\",\n    \"notValidAfter\"" +
                ": \"${dates.format(validTo.time)}\"\n  }\n}")
        val requestBody = body.build()
        // runCatching turns any thrown error, including a network failure or the !! on an empty
        // body, into null, so every failure reaches the same toast.
        val response = kotlin.runCatching {
            withContext(Dispatchers.IO){
                val response = context.createZalvitixApi().createZalvitix(requestBody)
                // Only an exact 200 counts as success; any other status, even another 2xx, yields
                // null.
                if (response.code() == 200) {
                    response.body()!!
                } else
                {
                    null
                }
            }
        }.getOrNull()
        if (response == null) {
            Toast.makeText(activity.applicationContext, "CAN NOT CREATE ZALVITIX CODE", Toast.LENGTH_SHORT).show()
            return
        }
        ZalvitixCodeDialog(
            activity,
            response.qr,
            response.imageBase64,
            response.tan
        ).show()
    }
}
