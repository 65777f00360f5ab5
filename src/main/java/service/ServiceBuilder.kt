package service

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorrenia.quasato.core.mvvm.base.RepositoryHttp
import com.lorrenia.quasato.core.toolkit.Gsons
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes the app's Retrofit services: they call the API's address (the repositories' one, see
 * [RepositoryHttp]), read and write Gson, and answer as Rx streams or calls.
 */
class ServiceBuilder private constructor() {

    class Builder(context: Context) {

        fun <T> create(service: Class<T>): T =
            Retrofit.Builder()
                .baseUrl(RepositoryHttp.baseUrl().trimEnd('/') + "/")
                .client(RepositoryHttp.client)
                .addConverterFactory(GsonConverterFactory.create(Gsons.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // calls' callbacks come on the main thread, as Retrofit gives them on Android
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(service)

        fun <T> build(service: Class<T>): T = create(service)
    }
}
