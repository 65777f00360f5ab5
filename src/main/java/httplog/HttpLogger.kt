package httplog

import android.util.Log
import okhttp3.OkHttpClient

/** Debug builds' request log: each request's address and its answer's code. */
object HttpLogger {
    @JvmStatic
    fun attach(builder: OkHttpClient.Builder) {
        builder.addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request).also { Log.d("HttpLogger", "${request.method} ${request.url} -> ${it.code}") }
        }
    }
}
