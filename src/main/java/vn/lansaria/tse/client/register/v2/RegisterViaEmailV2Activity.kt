/*
 * Two buttons drive the step. Once Utils.isValidEmail accepts the typed address, the send button
 * runs sendCode on a pool thread, which opens an EMAIL_AUTHENTICATION process for the session's
 * subject and remembers the address. The continue button runs verifyCode, which checks the entered
 * code against that process. A verified code replaces the registration's jwt and records the
 * address as SessionState.email, and goToPrepareScan then saves the registration and moves on.
 * SessionState.register and subjectId must already be set by an earlier step.
 */
package vn.lansaria.tse.client.register.v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.storage.DocumentTypes
import app.ui.binding.ScrollFormBinding2
import com.taldezo.icao.model.v2.request.ProcessType
import com.taldezo.v2.verifier.CheckIdVerifier
import vn.lansaria.logger.TseLogger
import vn.lansaria.tse.client.AppResources
import vn.lansaria.tse.client.R
import vn.lansaria.tse.client.register.PrepareScanNFCActivity
import vn.lansaria.tse.utils.Utils

/**
 * E-mail step of the chip-card registration, after the phone step: the address gets a code from
 * the identity service, and the verified address goes into the registration, which then goes on
 * to the chip read. An address the identity already has goes on without a code.
 */
class RegisterViaEmailV2Activity : BaseV2() {
    lateinit var binding: ScrollFormBinding2
    private var sentTo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger = TseLogger("<RegisterViaEmailV2Activity>")
        initBase()
        binding = ScrollFormBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        binding.noteThree.text = DocumentTypes.getString(this, "title", "")
        binding.noteOne.text = getStringByLang(R.string._email)
        binding.completeInput.hint = getStringByLang(R.string._email)
        binding.inputField.hint = getStringByLang(AppResources.StringIds.otpHint)
        binding.tertiaryButton.text = getStringByLang(AppResources.StringIds.sendOtp)
        binding.secondaryButton.text = getStringByLang(AppResources.StringIds.continueLabel)
        binding.actionBar.visibility = View.GONE
        // Prefills from the registration's email, falling back to the session's verified one;
        // register!! throws if no earlier step set it.
        binding.completeInput.setText(sessionState.register!!.email ?: sessionState.email)
        binding.primaryButton.setOnClickListener { navigateBack(this) }
        binding.tertiaryButton.setOnClickListener { if (Utils.isValidEmail(email())) sessionState.runWithContext(this) { sendCode() } }
        binding.secondaryButton.setOnClickListener {
            // Skips the code only when the typed address equals the already verified
            // SessionState.email; while that is null, every continue needs a code.
            if (email() == sessionState.email) goToPrepareScan() else sessionState.runWithContext(this) { verifyCode() }
        }
    }

    private fun email() = binding.completeInput.text.toString().trim()

    private fun sendCode() {
        try {
            val address = email()
            // Each send replaces processId, so verifyCode always checks against the process of the
            // latest send.
            sessionState.processId = CheckIdVerifier.getInstance(applicationContext).createProcessIdForAmend(sessionState.subjectId,
                    ProcessType.EMAIL_AUTHENTICATION, address, sessionState.register!!.jwt).processId
            sentTo = address
            runOnUiThread { showMessage(getStringByLang(R.string._bo_thong_tin_da_dc_gui_v)) }
        } catch (e: Exception) {
            logger.error(e.message, e)
            runOnUiThread { showMessage(e.message) }
        }
    }

    private fun verifyCode() {
        try {
            val result = CheckIdVerifier.getInstance(applicationContext).verifyOtp(sessionState.subjectId, sessionState.processId, binding.inputField.text.toString())
            // The typed address must still be the one the code went to; editing it after sending
            // makes even a valid code fail with the invalid-code message.
            if (!result.isValid || email() != sentTo) {
                runOnUiThread { showMessage(getStringByLang(AppResources.StringIds.invalidOtp)) }
                return
            }
            sessionState.register!!.jwt = result.jwt
            sessionState.email = email()
            runOnUiThread { goToPrepareScan() }
        } catch (e: Exception) {
            logger.error(e.message, e)
            runOnUiThread { showMessage(e.message) }
        }
    }

    private fun goToPrepareScan() {
        // Runs on both the skip path and the verified path, so the typed address always goes into
        // email and contact_email before the registration is saved as JSON under "register".
        sessionState.register!!.email = email()
        sessionState.register!!.contact_email = email()
        DocumentTypes.put(this, "register", sessionState.register!!.toJSONObject())
        finish()
        startActivity(Intent(applicationContext, PrepareScanNFCActivity::class.java))
    }
}
