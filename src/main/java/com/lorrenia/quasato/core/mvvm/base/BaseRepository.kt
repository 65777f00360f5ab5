/*
 * Sends server requests. An implementation names its request, and execute runs the call on the IO
 * dispatcher through RepositoryHttp's shared client, returning the raw body text. RepositoryHttp
 * turns a BaseRequest into an OkHttp request by its method: GET and DELETE put the parameters in
 * the query, MULTIPART builds a form with an optional file part, and the other methods send the
 * parameters as JSON. Path placeholders are filled when the URL is built and again in the client's
 * interceptor.
 */
package com.lorrenia.quasato.core.mvvm.base

import android.content.res.Resources
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.toolkit.Gsons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.HttpMethod
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.util.Locale

/**
 * A server call: [req] says what to send, [rspClass] what the answer's JSON is read as.
 * [execute] sends it and gives the answer's body; an answer that is not 2xx throws
 * retrofit2.HttpException, carrying its body.
 */
interface BaseRepository<T> {

    val req: BaseRequest

    val rspClass: Class<T>

    /**
     * Runs on Dispatchers.IO because call.execute blocks. The body is read before the status
     * check, so an error answer still carries it, and a missing body reads as "".
     */
    suspend fun execute(request: BaseRequest): String = withContext(Dispatchers.IO) {
        val call = RepositoryHttp.client.newCall(RepositoryHttp.build(request))
        call.execute().use { response ->
            val body = response.body?.string() ?: ""
            if (!response.isSuccessful) {
                throw HttpException(
                    Response.error<Any>(response.code, body.toResponseBody(response.body?.contentType()))
                )
            }
            body
        }
    }
}

/** Builds and sends the repositories' requests. */
internal object RepositoryHttp {

    /** The Retrofit services' paths name {flavor}, {language} and {density} without a parameter: filled here. */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val sent = chain.request().url.toString().replace("%7B", "{").replace("%7D", "}")
            val filled = fill(sent)
            chain.proceed(if (filled == sent) chain.request() else chain.request().newBuilder().url(filled).build())
        }.build()
    }

    private val json = "application/json; charset=utf-8".toMediaType()

    /**
     * The API's address: the system property melodi.api.url, else this machine's test server
     * (see the README).
     */
    fun baseUrl(): String = System.getProperty("melodi.api.url") ?: "http://localhost:18080"

    private fun fill(api: String): String = api
        .replace("{flavor}", "mld")
        .replace("{language}", Locale.getDefault().language)
        .replace("{density}", density())

    fun url(api: String): String {
        val filled = fill(api)
        return if (filled.startsWith("http://") || filled.startsWith("https://")) filled
        else baseUrl().trimEnd('/') + "/" + filled.trimStart('/')
    }

    fun density(): String {
        val dpi = Resources.getSystem().displayMetrics.densityDpi
        // Each bucket is chosen by its upper bound: 420 dpi is above 320 and at most 480, so it
        // gives "xxhdpi". Anything above 480 gives "xxxhdpi".
        return when {
            dpi <= 160 -> "mdpi"
            dpi <= 240 -> "hdpi"
            dpi <= 320 -> "xhdpi"
            dpi <= 480 -> "xxhdpi"
            else -> "xxxhdpi"
        }
    }

    fun build(request: BaseRequest): Request {
        val params = request.reflectParameters()
        val builder = Request.Builder()
        when (request.requestMode()) {
            HttpMethod.GET, HttpMethod.DELETE -> {
                val url = url(request.api()).toHttpUrl().newBuilder()
                // Each value is sent as its toString text.
                for ((key, value) in params) url.addQueryParameter(key, value.toString())
                builder.url(url.build())
                // GET needs no call here because Request.Builder defaults to GET. DELETE sent this
                // way has no body.
                if (request.requestMode() == HttpMethod.DELETE) builder.delete()
            }
            HttpMethod.MULTIPART -> {
                val form = MultipartBody.Builder().setType(MultipartBody.FORM)
                for ((key, value) in params) form.addFormDataPart(key, value.toString())
                // The file goes under the form field "file". Without a contentType it is sent as
                // application/octet-stream.
                request.file?.let { file ->
                    val type = request.contentType() ?: "application/octet-stream".toMediaType()
                    form.addFormDataPart("file", file.name, file.asRequestBody(type))
                }
                builder.url(url(request.api())).post(form.build())
            }
            else -> {
                // These methods serialize the parameter map with Gson, and contentType replaces
                // the default UTF-8 JSON type. Any method other than PUT or DELETE_BODY is posted.
                val body: RequestBody = Gsons.gson.toJson(params).toRequestBody(request.contentType() ?: json)
                builder.url(url(request.api()))
                when (request.requestMode()) {
                    HttpMethod.PUT -> builder.put(body)
                    HttpMethod.DELETE_BODY -> builder.delete(body)
                    else -> builder.post(body)
                }
            }
        }
        return builder.build()
    }
}
