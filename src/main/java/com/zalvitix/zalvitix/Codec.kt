/*
 * Decodes Base45 text into bytes and turns a decoded CBOR payload into a ZalvitixCertificate.
 */
package com.zalvitix.zalvitix

import com.google.gson.Gson
import com.upokecenter.cbor.CBORObject
import com.zalvitix.zalvitix.model.Format
import com.zalvitix.zalvitix.model.ZalvitixCertificate
import inputform.GreenCertificateMapper
import java.io.ByteArrayOutputStream

class ZalvitixInvalidInfoException : Exception("INVALID ZALVITIX INFO")

/** Base45 (RFC 9285): three characters give two bytes, a last pair gives one. */
class PayloadDecoder {
    fun decode(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        for (chunk in text.chunked(3)) {
            // A lone trailing character cannot make a full byte, so it is rejected.
            require(chunk.length > 1) { "Invalid Base45 length" }
            // The least significant digit comes first: digits 1, 2, 3 give 1 + 2·45 + 3·2025 =
            // 6166, which is written as bytes 0x18 and 0x16.
            val value = chunk.foldIndexed(0) { i, acc, c ->
                val digit = ALPHABET.indexOf(c)
                require(digit >= 0) { "Invalid Base45 character" }
                acc + digit * POWERS[i]
            }
            if (chunk.length == 3) {
                // Three digits can reach 91124 and two can reach 2024, so values that do not fit
                // two bytes or one byte are rejected.
                require(value <= 0xFFFF) { "Invalid Base45 chunk" }
                out.write(value shr 8)
            } else require(value <= 0xFF) { "Invalid Base45 chunk" }
            out.write(value and 0xFF)
        }
        return out.toByteArray()
    }

    private companion object {
        const val ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:"
        val POWERS = intArrayOf(1, 45, 45 * 45)
    }
}

/** Maps the code's payload {ci, title, format, data} to the credential shown on screen. */
internal class CborDataMapper : GreenCertificateMapper {
    /**
     * A missing ci becomes an empty string, and title may stay null. format is parsed by Gson from
     * its JSON form, while data stays JSON text.
     */
    override fun map(cbor: CBORObject) = ZalvitixCertificate(
        cbor["ci"]?.AsString().orEmpty(),
        cbor["title"]?.AsString(),
        Gson().fromJson(cbor["format"].ToJSONString(), Format::class.java),
        cbor["data"].ToJSONString()
    )
}
