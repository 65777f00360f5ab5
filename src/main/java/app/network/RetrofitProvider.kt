package app.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorrenia.quasato.core.mvvm.base.RepositoryHttp
import com.lorrenia.quasato.core.toolkit.Gsons
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gives the app's Retrofit services: the API's address (the repositories' one, see
 * [RepositoryHttp]), Gson bodies, Rx streams or calls.
 */
class RetrofitProvider private constructor() {

    /** Makes services whose OkHttp client a subclass may configure ([configureClient]). */
    open class ServiceBuilder(context: Context) {

        open fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

        fun <T> create(service: Class<T>): T =
            Retrofit.Builder()
                .baseUrl(RepositoryHttp.baseUrl().trimEnd('/') + "/")
                .client(configureClient(RepositoryHttp.client.newBuilder()).build())
                .addConverterFactory(GsonConverterFactory.create(Gsons.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // calls' callbacks come on the main thread, as Retrofit gives them on Android
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(service)
    }
}
