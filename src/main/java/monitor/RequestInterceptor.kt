package monitor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request the media client sends: its method and address. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.v("HttpMonitor", "${request.method} ${request.url}")
        return chain.proceed(request)
    }
}
