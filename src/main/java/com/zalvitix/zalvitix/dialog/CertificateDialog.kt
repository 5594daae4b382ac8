/*
 * Builds a dialog from a certificate's subject, issuer, serial, validity range and SHA-256
 * thumbprint.
 */
package com.zalvitix.zalvitix.dialog

import android.app.Activity
import android.app.AlertDialog
import inputform.CertificateThumbprint
import java.security.cert.X509Certificate

/** Shows a relying party's signing certificate. */
object CertificateDialog {
    fun show(activity: Activity, certificate: X509Certificate?) {
        // A null certificate throws IllegalStateException before any dialog is built.
        val cert = checkNotNull(certificate)
        AlertDialog.Builder(activity)
            .setTitle(cert.subjectX500Principal.name)
            .setMessage("Issuer: ${cert.issuerX500Principal.name}\nSerial: ${cert.serialNumber.toString(16)}\n" +
                "Valid: ${cert.notBefore} - ${cert.notAfter}\nSHA-256: ${CertificateThumbprint.calculate(cert)}")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
