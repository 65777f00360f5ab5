package singapi

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import io.reactivex.Observable
import network.ServiceBuilder
import retrofit2.http.GET
import retrofit2.http.Query

/** The song library's server calls: the library's index for a scene's source ("live" for the live room's song picker). */
object GiftServiceHolder {
    interface LibraryApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/library/index")
        fun getLibraryIndex(@Query("source") source: String): Observable<List<LibraryBean>>
    }

    private val api: LibraryApi by lazy { ServiceBuilder.Builder(App).create(LibraryApi::class.java) }

    @JvmStatic
    fun getApiService(): LibraryApi = api
}
