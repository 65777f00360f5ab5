package upload

import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import response.ContestResponse
import java.io.File
import java.io.IOException

/** Puts a file at the upload link the server gave for it. */
object FileUploader {
    private val client by lazy { OkHttpClient() }

    /** The file at [path] goes to [url] (PUT); the answer is an empty success, a refused put an error. */
    @JvmStatic
    fun uploadFile(url: String?, path: String): Observable<ContestResponse> = Observable.fromCallable {
        val request = Request.Builder().url(url ?: throw IOException("no upload link"))
            .put(File(path).asRequestBody("application/octet-stream".toMediaTypeOrNull())).build()
        client.newCall(request).execute().use { rsp ->
            if (!rsp.isSuccessful) throw IOException("upload refused: ${rsp.code}")
        }
        ContestResponse()
    }
}
