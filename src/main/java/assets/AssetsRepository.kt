package assets

import app.network.RetrofitProvider
import com.lorrenia.live.model.response.StatisticsAssetsResponse
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import io.reactivex.Observer
import retrofit2.http.GET
import retrofit2.http.Query
import rx.RxSchedulers

/** The user's assets (the gold balance) from the API, handed to the caller's observer on the main thread. */
object AssetsRepository {

    interface AssetsApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/money/statistics/assets")
        fun getStatisticsAssets(@Query("field") field: String?): Observable<StatisticsAssetsResponse>
    }

    /** Built on each call, so a request goes to the API address set at that time. */
    private fun api(): AssetsApi = RetrofitProvider.ServiceBuilder(App.INSTANCE).create(AssetsApi::class.java)

    @JvmStatic
    fun fetchAssets(observer: Observer<StatisticsAssetsResponse>) {
        api().getStatisticsAssets("gold")
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(observer)
    }
}
