/*
 * Declares the Retrofit calls and JSON response shapes of the credential server, and builds a
 * client for them. The trust-list and file-detail calls return Calls that the caller runs.
 * Issuance, claim and file downloads are suspend functions. The base URL comes from a string
 * resource, and one HTTP client is shared by every Retrofit instance.
 */
package com.zalvitix.zalvitix.data.remote

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.zalvitix.zalvitix.data.remote.claim.ClaimRequest
import database.RelyingPartyEntity
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import vn.lansaria.tse.client.R

/**
 * Listener for a data load: a start notice and a finish notice that says whether it succeeded.
 */
interface DataCallback {
    fun onStart()
    fun onFinished(isSuccess: Boolean)
}

/**
 * The JSON field "kids" is mapped onto kidsValue.
 */
class KidsResponse(@SerializedName("kids") val kidsValue: List<String>)

class CertificateResponse(
    val certificate: String,
    val name: String?,
    val serviceProvider: String?,
    val url: String?,
    val logo: String?
) {
    /**
     * Missing optional fields become empty strings. The certificate text is stored as the entity's
     * key, and updatedAt defaults to the time of conversion.
     */
    fun toEntity(kid: String) = RelyingPartyEntity(kid, name.orEmpty(), serviceProvider.orEmpty(), url.orEmpty(), certificate, logo.orEmpty())
}

class CreateResponse(val qr: String, val imageBase64: String, val tan: String)

class ClaimResponse(val data: String?)

class ImageResponse(val imageData: String?)

class FileDetails(val description: String?, val timestamp: Long?)

class FileDataResponse(val fileData: String?)

/** The QR-credential server: trust list, issuance, claim and attached files. */
interface ZalvitixApi {
    @GET("zalvitix/kids")
    fun getKids(): Call<KidsResponse>

    /**
     * The kid goes in a request header, not in the path.
     */
    @GET("zalvitix/certificate")
    fun getCertificate(@Header(ZalvitixDataHelper.KID_HEADER) kid: String): Call<CertificateResponse>

    /**
     * Returns Response, so the caller can read the HTTP status instead of getting an exception for
     * an error code.
     */
    @POST("zalvitix/create")
    suspend fun createZalvitix(@Body body: MultipartBody): Response<CreateResponse>

    @POST("zalvitix/claim")
    suspend fun claim(@Body request: ClaimRequest): Response<ClaimResponse>

    /**
     * With a plain body type, a non-success status throws instead of returning.
     */
    @GET("zalvitix/images/{token}")
    suspend fun fetchImage(@Path("token") token: String): ImageResponse

    @GET("zalvitix/files/{token}")
    fun fetchFileDetails(@Path("token") token: String): Call<FileDetails>

    @GET("zalvitix/files/{token}/data")
    suspend fun fetchFile(@Path("token") token: String): FileDataResponse
}

/**
 * Built on first use and then shared, so all Retrofit instances reuse one connection pool.
 */
private val client by lazy { OkHttpClient() }

/** The server named by the module's setting `zalvitixServiceUrl`. */
fun Context.zalvitixApi(): ZalvitixApi = Retrofit.Builder()
    .baseUrl(getString(R.string.zalvitixServiceUrl))
    .client(client)
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(ZalvitixApi::class.java)

fun Context.createZalvitixApi() = zalvitixApi()

fun Context.apiService() = zalvitixApi()

/**
 * The JVM name avoids a clash with Context.apiService(), which also compiles to a static
 * apiService(Context).
 */
@JvmName("apiServiceOf")
fun apiService(context: Context) = context.zalvitixApi()
