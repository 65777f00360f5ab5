package monitor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each answer the media client gets: its code, address and time taken. */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val start = System.currentTimeMillis()
        val response = chain.proceed(chain.request())
        Log.v("HttpMonitor", "${response.code} ${response.request.url} ${System.currentTimeMillis() - start} ms")
        return response
    }
}
