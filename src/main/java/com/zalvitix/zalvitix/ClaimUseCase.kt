/*
 * Builds a signed claim request from a scanned record and a TAN, posts it to the claim endpoint,
 * and stores the returned data as a new wallet row. The request is built inside a run block where
 * any missing field or unsupported algorithm gives null, which then becomes a thrown exception.
 * Network, HTTP and empty-body failures also throw, so a row is written only after a 200 response
 * that has a body.
 */
package com.zalvitix.zalvitix

import android.content.Context
import android.util.Base64
import api.ErrorResponse
import com.google.gson.Gson
import com.zalvitix.zalvitix.data.local.ZalvitixDatabase
import com.zalvitix.zalvitix.data.local.wallet.QrCodeWallet
import com.zalvitix.zalvitix.data.remote.apiService
import com.zalvitix.zalvitix.data.remote.claim.ClaimRequest
import com.zalvitix.zalvitix.data.remote.claim.PublicKeyData
import com.zalvitix.zalvitix.model.ZalvitixInfo
import com.upokecenter.cbor.CBORObject
import inputform.CertificateParser
import inputform.InputDecoder
import inputform.SignatureHelper
import link.AlgorithmKeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun claimQr(context: Context, zalvitix: ZalvitixInfo, tan: String) {
    val decoder = InputDecoder()
    val gson    = Gson().newBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    val dao     = ZalvitixDatabase.getInstance(context).qrCodeWalletDao()

    val request = run {
        fun sha256(b: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(b)
        // Each return@run null stops the build; the kid is only checked for presence and is not
        // used afterwards.
        val cert = zalvitix.zalvitixCertificateData?.certificate ?: return@run null
        val coseB64 = zalvitix.coseBase64 ?: return@run null
        zalvitix.base64EncodedKid ?: return@run null
        val cose = Base64.decode(coseB64, Base64.NO_WRAP)
        val coseArr = CBORObject.DecodeFromBytes(cose)
        // Element 0 of the decoded COSE array supplies the protected header bytes, and element 2
        // is the value taken as the signature.
        val protectedBytes = coseArr[0].GetByteString()
        val signature = coseArr[2].GetByteString()
        // COSE Sig_structure built from the protected header and the signature bytes
        val sigStructure = CBORObject.NewArray().apply {
            Add("Signature1"); Add(protectedBytes); Add(byteArrayOf()); Add(signature)
        }.EncodeToBytes()
        // This one hash is both the signed digest and the request's digest field.
        val hashedDigestB64 = CertificateParser.encode(sha256(sigStructure))
        val protHdr = CBORObject.DecodeFromBytes(protectedBytes)
        // COSE algorithm id from the protected header
        val alg = protHdr[1].AsInt32()
        // A fresh key pair is made on every call: -7 gives a 256-bit EC pair with SHA256withECDSA,
        // -37 a 2048-bit RSA pair with SHA256WithRSA, and any other id aborts the build.
        val acknowledgementPair = when (alg) {
            -7 -> {
                val kpg = KeyPairGenerator.getInstance("EC")
                kpg.initialize(256)
                AlgorithmKeyPair("SHA256withECDSA", kpg.generateKeyPair())
            }
            -37 -> {
                val kpg = KeyPairGenerator.getInstance("RSA")
                kpg.initialize(2048)
                AlgorithmKeyPair("SHA256WithRSA", kpg.generateKeyPair())
            }
            else -> null
        } ?: return@run null
        val kp = acknowledgementPair.keyPairValue

        // Only the hashed TAN goes into the request; the TAN itself is not sent.
        val hashedTanB64 = CertificateParser.encode(sha256(tan.toByteArray()))
        val publicKeyData = PublicKeyData(
            kp.public?.algorithm,
            kp.public?.encoded?.let {
                Base64.encodeToString(it, Base64.NO_WRAP)
            }
        )
        // Signs the hashed TAN, hashed digest and Base64 public key with the new private key; a
        // null encoded key is signed as an empty string.
        val sig = SignatureHelper.sign(
            hashedTanB64, hashedDigestB64,
            publicKeyData.publicKey ?: "", kp.private, acknowledgementPair.algorithmValue
        )
        ClaimRequest(cert.id, hashedDigestB64, hashedTanB64,
            publicKeyData,
            acknowledgementPair.algorithmValue, sig)
    } ?: throw Exception("CAN NOT CREATE CLAIM REQUEST")

    val response = withContext(Dispatchers.IO) {
        // runCatching turns any thrown network error into null, which the elvis converts to the
        // generic retry message.
        runCatching { apiService(context).claim(request) }.getOrNull()
    } ?: throw Exception("CAN NOT CLAIM. PLEASE TRY AGAIN")
    // Every code except 200, other 2xx included, is a failure; a parsable error body supplies an
    // uppercased message, which is empty if the server sent none.
    if (response.code() != 200) {
        val error = runCatching {
            gson.fromJson(response.errorBody()?.string(), ErrorResponse::class.java)
        }.getOrNull()
        if (error != null) {
            throw Exception((error.message ?: "").uppercase(Locale.ROOT))
        }
        throw Exception("CAN NOT CLAIM. PLEASE TRY AGAIN")
    }

    val body = response.body() ?: throw Exception("CAN NOT CLAIM. PLEASE TRY AGAIN")
    val wallet = QrCodeWallet(
        qrCode = zalvitix,
        encryptedData = decoder.decode(body.data).orEmpty(),
        createdAt = Date().time
    )
    withContext(Dispatchers.IO) {
        dao.insert(wallet)
    }
}
