package trenddata

import api.ApiClient
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import io.reactivex.Observable

/** Fetches the feed items that a split line's callback link stands for. */
class TrendDataRepository private constructor() {

    fun fetchCallback(callback: String): Observable<TrendResponseModel> = ApiClient.get().getTrendFeed(callback)

    companion object {
        private val repository by lazy { TrendDataRepository() }

        @JvmStatic
        fun instance(): TrendDataRepository = repository
    }
}
