/*
 * Shows one certificate record passed in the launching intent under "result", and lets the user
 * claim it or inspect the relying party's certificate. onCreate binds and checks the layout's
 * views, applies the "claimEnabled" and "tan" extras, and leaves early when the record is missing
 * or invalid. It then fills in the header, dates, logo and a QR code of the record's plain text.
 * Next it walks the format's fields in order, builds a model from the record's JSON for each
 * recognised field type, and renders those models into the key/value and file containers. Claiming
 * launches ClaimActivity through resultLauncher, and only an OK result is passed back to this
 * screen's caller.
 */
package com.zalvitix.zalvitix.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.zalvitix.zalvitix.FileEntryView
import com.zalvitix.zalvitix.ImageTokenView
import com.zalvitix.zalvitix.dialog.CertificateDialog
import inputform.BitmapDecoder
import inputform.BitmapQrReader
import inputform.CertificateParser
import inputform.DateFormatter
import inputform.KeyValueView
import inputform.LinkView
import inputform.ModelListView
import inputform.ModelWithOptionsView
import inputform.ZalvitixViewBinding
import inputform.ResourceIds
import link.FileListModel
import link.FileUploadConfig
import link.ImageTokenModel
import link.KeyValueModel
import link.ModelBase
import link.ModelList
import link.ModelUrl
import link.ModelWithOptions
import link.TextListData
import com.zalvitix.zalvitix.model.Field
import com.zalvitix.zalvitix.model.ZalvitixInfo
import com.zalvitix.zalvitix.model.RelyingParty

class ZalvitixViewActivity : BaseActivity() {
    private lateinit var binding: ZalvitixViewBinding

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires; results are routed to onClaimResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onClaimResult(result) }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Passes the same record on to ClaimActivity under the same "result" key this screen read it
     * from.
     */
    private fun onClaimClick(result: ZalvitixInfo, view: View) {
        val intent = Intent(this, ClaimActivity::class.java)
        intent.putExtra("result", result)
        resultLauncher.launch(intent)
    }

    /**
     * Any exception from parsing the relying party's key or from opening the dialog is caught here
     * and shown as a short toast, so a bad certificate never closes the screen.
     */
    private fun onVerifyClick(relyingParty: RelyingParty, view: View) {
        kotlin.runCatching {
            val certificate = CertificateParser.parse(relyingParty.keyCopy)
            CertificateDialog.show(this, certificate)
        }.onFailure {
            Toast.makeText(applicationContext, "INVALID CERTIFICATE", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only RESULT_OK is forwarded to the caller and closes this screen; a cancel or any other code
     * leaves the user on this screen.
     */
    private fun onClaimResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(result.resultCode)
            finish()
        }
    }

    /**
     * Builds an ImageTokenModel only when the JSON array holds exactly one element and the field
     * has a token alias; otherwise it returns null. For example, [["a","b"]] with token t gives
     * contents [a, b] and token t, while [["a"],["b"]] gives null. If the single element is not an
     * array, asJsonArray throws and the caller's runCatching skips the field.
     */
    internal fun createArrayItem(
        key: String,
        field: Field,
        array: JsonArray,
    ): ModelBase? {
        val token = field.fileTokenAlias
        if (array.size() == 1 && token != null) {
            val contents = arrayListOf<String>()
            val arr = array[0].asJsonArray
            for (i in 0 until arr.size()) {
                // Reads each element as its string value; "\"abc\"" becomes abc and "\"\""
                // becomes an empty string.
                val content = arr[i].asString
                contents.add(content)
            }
            return ImageTokenModel(key, contents, token)
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the root's own layout params are not applied until
        // setContentView attaches it.
        val mainView = layoutInflater.inflate(ResourceIds.ViewTypes.zalvitixView, null, false)

        // Every view of the layout must be present, otherwise the screen cannot be built
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(mainView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + mainView.resources.getResourceName(id)
                )

        // Some views are looked up here only to prove they exist; they are fetched again later
        // with findViewById, which works only after setContentView.
        val fileContainer = requireView<LinearLayout>(ResourceIds.ViewIds.fileContainer)
        val closeButton = requireView<TextView>(ResourceIds.ViewIds.closeButton)
        val verifyButton = requireView<ImageView>(ResourceIds.ViewIds.verifyButton)
        requireView<ImageView>(ResourceIds.ViewIds.relyingPartyLogo)
        val keyValueContainer = requireView<LinearLayout>(ResourceIds.ViewIds.keyValueContainer)
        val qrImage = requireView<ImageView>(ResourceIds.ViewIds.qrImage)
        requireView<LinearLayout>(ResourceIds.ViewIds.qrContainer)
        requireView<ImageView>(ResourceIds.ViewIds.expiredIcon)
        requireView<NestedScrollView>(ResourceIds.ViewIds.scrollView)
        requireView<ImageView>(ResourceIds.ViewIds.headerImage)
        val claimButton = requireView<LinearLayout>(ResourceIds.ViewIds.claimButton)
        val tanLayout = requireView<LinearLayout>(ResourceIds.ViewIds.tanLayout)
        requireView<TextView>(ResourceIds.ViewIds.tanText)
        requireView<TextView>(ResourceIds.ViewIds.expiredText)
        val certificateName = requireView<TextView>(ResourceIds.ViewIds.certificateName)
        val relyingPartyUrl = requireView<TextView>(ResourceIds.ViewIds.relyingPartyUrl)
        val issueDate = requireView<TextView>(ResourceIds.ViewIds.issueDate)
        val expiryDate = requireView<TextView>(ResourceIds.ViewIds.expiryDate)

        val rootView = mainView as LinearLayout
        binding = ZalvitixViewBinding(
            rootView = rootView,
            fileContainer = fileContainer,
            closeButton = closeButton,
            verifyButton = verifyButton,
            keyValueContainer = keyValueContainer,
            qrImage = qrImage,
            claimButton = claimButton,
            tanLayout = tanLayout,
            certificateName = certificateName,
            relyingPartyUrl = relyingPartyUrl,
            issueDate = issueDate,
            expiryDate = expiryDate
        )
        setContentView(rootView)
        binding.closeButton.setOnClickListener { onCloseClick(it) }

        val claimEnabled = intent.getBooleanExtra("claimEnabled", false)
        // A non-null "tan" extra below overrides this and always hides tanLayout, whatever
        // claimEnabled says.
        binding.tanLayout.visibility = if (claimEnabled) View.VISIBLE else View.GONE

        val tan: String? = intent.getStringExtra("tan")
        if (tan != null) {
            val textView = findViewById<TextView>(ResourceIds.ViewIds.tanText)
            textView.visibility = View.VISIBLE
            textView.text = "TAN: $tan"
            binding.tanLayout.visibility = View.GONE
        }

        // A missing extra, or one of another type, ends the screen; the return is needed because
        // finish() does not stop the rest of onCreate from running.
        val zalvitixInfo: ZalvitixInfo = intent.getSerializableExtra("result") as? ZalvitixInfo ?: run {
            finish()
            return
        }

        if (!zalvitixInfo.isValid) {
            finish()
            Toast.makeText(
                applicationContext,
                ResourceIds.StringIds.invalidZalvitixMessage,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        binding.claimButton.setOnClickListener { onClaimClick(zalvitixInfo, it) }
        // The relying party block is optional; without it the URL keeps its layout text and the
        // verify button gets no click listener.
        zalvitixInfo.relyingParty?.let { relyingParty ->
            binding.relyingPartyUrl.text = relyingParty.urlCopy
            // A logo that fails to decode is ignored, and the logo view keeps whatever the layout
            // gave it.
            kotlin.runCatching {
                val imgView = findViewById<ImageView>(ResourceIds.ViewIds.relyingPartyLogo)
                val bytes = relyingParty.logoCopy
                val bmp = BitmapDecoder.decode(bytes)
                imgView.setImageBitmap(bmp)
            }
            binding.verifyButton.setOnClickListener { onVerifyClick(relyingParty, it) }
        }
        zalvitixInfo.zalvitixCertificateData?.data?.let { data ->
            data.name?.let { name ->
                binding.certificateName.text = name.uppercase()
                // Selecting the TextView is what lets a marquee ellipsize scroll, if the layout
                // sets one.
                binding.certificateName.isSelected = true
            }
        }

        zalvitixInfo.zalvitixCertificateData?.startDate?.let { date ->
            binding.issueDate.text = DateFormatter.format(date.time)
        }

        zalvitixInfo.zalvitixCertificateData?.endDate?.let { date ->
            binding.expiryDate.text = DateFormatter.format(date.time)
        }

        // Margin 0 removes ZXing's default quiet zone so the code fills the 1000 by 1000 bitmap;
        // any encoding failure leaves the QR image empty without stopping the screen.
        kotlin.runCatching {
            val plainText = zalvitixInfo.getPlainText()
            val optionsMap: MutableMap<EncodeHintType, Any> = hashMapOf()
            optionsMap[EncodeHintType.MARGIN] = 0
            val bitMatrix = BitmapQrReader.writer.encode(
                plainText,
                BarcodeFormat.QR_CODE, 1000, 1000,
                optionsMap
            )
            val bitmap = BitmapQrReader.barcodeEncoder.createBitmap(bitMatrix)
            binding.qrImage.setImageBitmap(bitmap)
        }

        val data = zalvitixInfo.zalvitixCertificateData!!.data

        if (zalvitixInfo.certificateExpired) {
            val expImage = findViewById<ImageView>(ResourceIds.ViewIds.expiredIcon)
            expImage.setImageResource(ResourceIds.DrawableIds.expired)
            val textView = findViewById<TextView>(ResourceIds.ViewIds.expiredText)
            textView.setTextColor(ContextCompat.getColor(applicationContext, ResourceIds.ColorIds.expired))
            textView.text = "CERTIFICATE EXPIRED"
        }

        val format = data.format

        // Parses the record's JSON once; every field below reads its value from this object by the
        // field's kvalueAlias.
        val certAsJson = Gson().fromJson(data.json, JsonObject::class.java)

        val modelList = arrayListOf<ModelBase>()

        // Each entry is a map, but only its first key and first value are used; an empty map is
        // skipped. Entry order sets display order.
        for (mapEntry in format.fieldsAlias) {
            val key = mapEntry.keys.firstOrNull() ?: continue
            val field = mapEntry.values.firstOrNull() ?: continue

            // Each field is built inside its own runCatching, so a missing or mistyped JSON member
            // only prints a stack trace and drops that field, and the others still show.
            val model = kotlin.runCatching {
                when (field.typeAlias) {
                    "1l3-2l1" -> {
                        // Each entry is a pair: [list of texts, [popup text]]
                        val array = certAsJson.getAsJsonArray(field.kvalueAlias)
                            ?: throw Exception("Invalid json")
                        val list = arrayListOf<TextListData>()
                        for (j in 0 until array.size()) {
                            val array2 = array[j].asJsonArray
                            // Pairs without exactly two parts are skipped. For example,
                            // [[["a","b"],["p"]]] yields one TextListData with texts [a, b] and
                            // popup p.
                            if (array2.size() != 2) continue

                            val texts = arrayListOf<String>()
                            val array3 = array2[0].asJsonArray
                            for (k in 0 until array3.size()) {
                                texts.add(
                                    array3[k].asString
                                )
                            }
                            val popupString =
                                array2[1].asJsonArray[0].asString
                            list.add(TextListData(texts, popupString))
                        }
                        // A field whose entries were all skipped produces no model at all instead
                        // of an empty list view.
                        if (list.isEmpty()) return@runCatching null
                        ModelList(key, list)
                    }

                    "f1" -> {
                        // Missing aliases fall back to empty strings and share mode 1, and each
                        // field gives a FileListModel holding exactly one config.
                        val fileType = field.fileTypeAlias ?: ""
                        val fileField = field.fileFieldAlias ?: ""
                        val fileToken = field.fileTokenAlias ?: ""
                        val shareMode = field.shareModeAlias ?: 1
                        val fuc = FileUploadConfig(key, fileField, fileToken, fileType, shareMode)
                        FileListModel(listOf(fuc))
                    }

                    "t2" -> {
                        // The JSON value is read only when both extra and contentAlias are null;
                        // otherwise the model shows those two values and nothing from the record.
                        // A missing JSON member makes asString fail on null, and the field is
                        // dropped.
                        if (field.extra == null && field.contentAlias == null)
                            KeyValueModel(key, certAsJson[field.kvalueAlias].asString)
                        else
                            ModelWithOptions(
                                key = key,
                                text = field.extra,
                                note = field.contentAlias
                            )
                    }

                    "url" -> {
                        ModelUrl(key, certAsJson[field.kvalueAlias].asString)
                    }

                    "4T1P", "4T1p", "1P4T", "1p4T" -> {
                        // An absent member yields no model; a member that exists but is not an
                        // array throws and is dropped by the surrounding catch.
                        val value =
                            certAsJson.getAsJsonArray(field.kvalueAlias) ?: return@runCatching null
                        createArrayItem(key, field, value)
                    }

                    else -> {
                        // Unrecognised type aliases are skipped silently, without a log entry.
                        null
                    }
                }
            }.getOrElse {
                it.printStackTrace()
                null
            }

            if (model != null) {
                modelList.add(model)
            }
        }

        // Every model type except file lists goes into keyValueContainer in field order; file
        // configs go into fileContainer, and any other ModelBase subtype matches no branch and is
        // not shown.
        for (model in modelList) {
            when (model) {
                is ModelUrl -> binding.keyValueContainer.addView(LinkView(this, model))
                is KeyValueModel -> binding.keyValueContainer.addView(KeyValueView(this, model))
                is ModelWithOptions -> binding.keyValueContainer.addView(
                    ModelWithOptionsView(
                        this,
                        model
                    )
                )

                is ModelList -> binding.keyValueContainer.addView(ModelListView(this, model))
                is ImageTokenModel -> binding.keyValueContainer.addView(
                    ImageTokenView(
                        this,
                        model
                    )
                )

                is FileListModel -> {
                    // Each config is shown under its own key, so several file fields add one entry
                    // each to the same container.
                    for (item in model.filesValue) {
                        binding.fileContainer.addView(FileEntryView(this, item.keyValue, item))
                    }
                }
            }
        }
    }
}
