// Stand-in for the QR-credential (Zalvitix) server: the trust list, issuance, claims and the
// files attached to codes, over HTTP on the loopback address, at the port of the module's setting
// `zalvitixServiceUrl`. Its trust list holds the test issuers that sign the codes it issues.
// Run alone: mvn -q compile exec:java -Dexec.mainClass=server.zalvitix.ZalvitixServer [-Dexec.args=PORT]
package server.zalvitix

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.upokecenter.cbor.CBORObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

class ZalvitixServer(port: Int) : Closeable {
    val issuer = TestIssuer("Lansaria Test Issuer", "Lansaria", "https://issuer.lansaria.test/")

    /** The trust list: the parties whose certificates the app syncs. */
    val parties = mutableListOf(issuer)

    class Issued(val ci: String, val title: String, val tanHash: String, val digest: String) {
        @Volatile var claimedBy: String? = null
    }

    class StoredFile(val name: String, val type: String, val bytes: ByteArray, val time: Long = System.currentTimeMillis())

    private val issued = ConcurrentHashMap<String, Issued>()
    private val files = ConcurrentHashMap<String, StoredFile>()
    private val random = SecureRandom()
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        http.createContext("/zalvitix/") { ex ->
            try {
                route(ex)
            } catch (e: Exception) {
                reply(ex, 400, mapOf("message" to (e.message ?: "bad request")))
            } finally {
                ex.close()
            }
        }
        http.start()
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/zalvitix/").split("/")
        when {
            path == listOf("kids") -> reply(ex, 200, mapOf("kids" to parties.map { it.kid }))
            path == listOf("certificate") -> {
                val party = parties.find { it.kid == ex.requestHeaders.getFirst("x-kid") }
                    ?: return reply(ex, 404, mapOf("message" to "unknown kid"))
                reply(ex, 200, mapOf("certificate" to b64(party.certificate.encoded), "name" to party.name,
                    "serviceProvider" to party.serviceProvider, "url" to party.url, "logo" to party.logo))
            }
            path == listOf("create") && ex.requestMethod == "POST" -> create(ex)
            path == listOf("claim") && ex.requestMethod == "POST" -> claim(ex)
            path.size == 2 && path[0] == "images" -> files[path[1]]?.takeIf { it.type.startsWith("image/") }
                ?.let { reply(ex, 200, mapOf("imageData" to b64(it.bytes))) } ?: reply(ex, 404, mapOf("message" to "no image"))
            path.size == 2 && path[0] == "files" -> files[path[1]]
                ?.let { reply(ex, 200, mapOf("description" to "${it.name} (${it.bytes.size} bytes)", "timestamp" to it.time)) }
                ?: reply(ex, 404, mapOf("message" to "no file"))
            path.size == 3 && path[0] == "files" && path[2] == "data" -> files[path[1]]
                ?.let { reply(ex, 200, mapOf("fileData" to b64(it.bytes))) } ?: reply(ex, 404, mapOf("message" to "no file"))
            else -> reply(ex, 404, mapOf("message" to "not found"))
        }
    }

    /**
     * Issues a code from the app's form: attached files and card pictures are kept under tokens
     * named in the form, the code gets its id (ci) and a TAN, and is signed by [issuer].
     */
    private fun create(ex: HttpExchange) {
        val parts = multipart(ex)
        val payload = JsonParser.parseString(parts.getValue("payload").second.decodeToString()).asJsonObject
        val config = parts["configuration"]?.let { JsonParser.parseString(it.second.decodeToString()).asJsonObject } ?: JsonObject()
        val data = payload.getAsJsonObject("data")
        for (entry in payload.getAsJsonObject("format").getAsJsonArray("fields")) {
            val field = entry.asJsonObject.entrySet().first().value.asJsonObject
            val kvalue = field.get("kvalue").asString
            when (field.get("type").asString) {
                "f1" -> parts[field.get("file_field").asString]?.let { (name, bytes) ->
                    field.addProperty("file_token", store(StoredFile(name ?: "file", field.get("file_type").asString, bytes)))
                }
                "4T1P", "4T1p" -> {
                    val value = data.getAsJsonArray(kvalue)
                    val picture = runCatching { Base64.getDecoder().decode(value[1].asJsonArray[0].asString) }.getOrDefault(ByteArray(0))
                    data.add(kvalue, JsonArray().apply { add(value[0]) })
                    field.addProperty("file_token", store(StoredFile("picture", "image/png", picture)))
                }
            }
        }
        val dates = config.getAsJsonObject("zalvitixEffectiveDate")
        fun date(key: String) = dates?.get(key)?.asString?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZoneId.systemDefault()).toInstant()
        }
        val tan = (1..8).map { TAN_CHARS[random.nextInt(TAN_CHARS.length)] }.joinToString("")
        val code = issue(payload, date("notValidBefore") ?: Instant.now(), date("notValidAfter"), tan,
            config.get("contextIdentifier")?.asString ?: "QC1:")
        val size = { key: String -> config.get(key)?.asInt ?: 1080 }
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size("zalvitixWidth"), size("zalvitixHeight"))
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        reply(ex, 200, mapOf("qr" to code, "imageBase64" to b64(png), "tan" to tan))
    }

    /** Signs a code for [payload] ({data, format, title, ...}) under a new id; returns its text. */
    fun issue(payload: JsonObject, validFrom: Instant, validTo: Instant?, tan: String, prefix: String = "QC1:",
              by: TestIssuer = issuer): String {
        val ci = UUID.randomUUID().toString()
        payload.addProperty("ci", ci)
        val minted = by.mint(CBORObject.FromJSONString(payload.toString()), validFrom.truncatedTo(ChronoUnit.SECONDS), validTo, prefix)
        issued[ci] = Issued(ci, payload.get("title")?.asString ?: "", b64(sha256(tan.toByteArray())), b64(minted.digest))
        return minted.qr
    }

    /** A claim quotes the code's digest and the hashed TAN, signed with the claimer's new key. */
    private fun claim(ex: HttpExchange) {
        val request = JsonParser.parseString(ex.requestBody.readBytes().decodeToString()).asJsonObject
        val code = issued[request.get("certificateId").asString] ?: return reply(ex, 404, mapOf("message" to "unknown code"))
        val hashedTan = request.get("hashedTan").asString
        val hashedDigest = request.get("hashedDigest").asString
        val key = request.getAsJsonObject("publicKeyData")
        val publicKey = key.get("publicKey").asString
        if (hashedDigest != code.digest) return reply(ex, 400, mapOf("message" to "code does not match"))
        if (hashedTan != code.tanHash) return reply(ex, 400, mapOf("message" to "wrong tan"))
        val verified = runCatching {
            Signature.getInstance(request.get("algorithm").asString).run {
                initVerify(KeyFactory.getInstance(key.get("algorithm").asString)
                    .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))))
                update((hashedTan + hashedDigest + publicKey).toByteArray())
                verify(Base64.getDecoder().decode(request.get("signature").asString))
            }
        }.getOrDefault(false)
        if (!verified) return reply(ex, 400, mapOf("message" to "invalid signature"))
        synchronized(code) {
            if (code.claimedBy != null) return reply(ex, 409, mapOf("message" to "already claimed"))
            code.claimedBy = publicKey
        }
        val receipt = gson.toJson(mapOf("ci" to code.ci, "title" to code.title, "claimedAt" to System.currentTimeMillis()))
        reply(ex, 200, mapOf("data" to b64(receipt.toByteArray())))
    }

    private fun store(file: StoredFile) = UUID.randomUUID().toString().also { files[it] = file }

    /** The parts of a multipart/form-data body: name to (file name, bytes). */
    private fun multipart(ex: HttpExchange): Map<String, Pair<String?, ByteArray>> {
        val boundary = "--" + ex.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val body = ex.requestBody.readBytes().toString(Charsets.ISO_8859_1)
        return body.split(boundary).drop(1).filter { !it.startsWith("--") }.associate { part ->
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("""name="([^"]*)"""").find(head)!!.groupValues[1]
            name to (Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1) to content)
        }
    }

    private fun reply(ex: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    override fun close() = http.stop(0)

    companion object {
        private const val TAN_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

        fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
        fun sha256(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)

        /** Starts on the port of [baseUrl], e.g. the app's `zalvitixServiceUrl`. */
        fun start(baseUrl: String) = ZalvitixServer(URI(baseUrl).port)

        @JvmStatic
        fun main(args: Array<String>) {
            ZalvitixServer(args.firstOrNull()?.toInt() ?: 18100)
            println("QR-credential server on 127.0.0.1:${args.firstOrNull() ?: 18100}")
        }
    }
}
