package header

import com.lorrenia.quasato.common.AppContext
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the app's language to each request that names none. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Accept-Language") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Accept-Language", AppContext.getLanguage()).build())
    }
}
