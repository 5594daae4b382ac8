/*
 * Shows the name of the credential passed in the "result" extra and claims it into the wallet when
 * Submit is tapped. The claim is a coroutine that gets this screen, the credential and the typed
 * TAN. Close only finishes the screen.
 */
package com.zalvitix.zalvitix.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zalvitix.zalvitix.ClaimQrCoroutine
import com.zalvitix.zalvitix.model.ZalvitixInfo
import inputform.ResourceIds
import kotlinx.coroutines.launch

/** Claims the credential of the "result" extra into the wallet with the TAN the user types. */
class ClaimActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a ZalvitixInfo, finishes the screen before any
        // layout is set.
        val info = intent.getSerializableExtra("result") as? ZalvitixInfo ?: return finish()
        setContentView(ResourceIds.layout.zalvitix_claim)
        findViewById<TextView>(ResourceIds.ViewIds.claimName).text = info.zalvitixCertificateData?.data?.name
        findViewById<TextView>(ResourceIds.ViewIds.closeButton).setOnClickListener { finish() }
        val submit = findViewById<TextView>(ResourceIds.ViewIds.submitButton)
        submit.setOnClickListener {
            // All whitespace is removed before the TAN is sent, so "12 34" goes out as "1234".
            val tan = findViewById<EditText>(ResourceIds.ViewIds.tanInput).text.toString().filterNot { it.isWhitespace() }
            // Submit stays disabled while a claim runs, so a second tap cannot start another claim
            // alongside it.
            submit.isEnabled = false
            lifecycleScope.launch {
                ClaimQrCoroutine(this@ClaimActivity, info, tan)()
                // This runs only when the claim call returns normally, and then Submit can be
                // tapped again.
                submit.isEnabled = true
            }
        }
    }
}
