package com.lorrenia.quasato.sing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.bean.RankTabList
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.sing.bean.ForYouBean
import network.ServiceBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The rank page's data: its tabs (library/tab-list) and, for each page (for you, popular, one
 * ranking tab a title), the songs of the link it is given. Each load posts to that page's LiveData;
 * with isRefresh the page starts again from the answer, else it adds the answer to its list.
 */
class SingRankViewModel : ViewModel() {

    /** A song list page by its link (a card's callback or the previous page's). */
    interface SongCardApi {
        @GET
        fun songCard(@Url url: String): Call<ForYouBean>
    }

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }
    private val cardApi: SongCardApi by lazy { ServiceBuilder.Builder(App).create(SongCardApi::class.java) }

    private val tabs = MutableLiveData<ApiResult<RankTabList?>>()
    private val forYou = MutableLiveData<ApiResult<ForYouBean?>>()
    private val popular = MutableLiveData<ApiResult<ForYouBean?>>()
    private val rankTabs = HashMap<String, MutableLiveData<ApiResult<ForYouBean?>>>()

    fun rankTabs(): LiveData<ApiResult<RankTabList?>> = tabs

    fun loadRankTabs(source: String) {
        api.rankTabList(source).enqueue(resultCallback(tabs))
    }

    fun forYouData(): LiveData<ApiResult<ForYouBean?>> = forYou

    fun popularData(): LiveData<ApiResult<ForYouBean?>> = popular

    fun rankTabData(title: String): LiveData<ApiResult<ForYouBean?>> = rankTabs.getOrPut(title) { MutableLiveData() }

    fun loadForYou(url: String, isRefresh: Boolean) = loadSongs(url, isRefresh, forYou)

    fun loadPopular(url: String, isRefresh: Boolean) = loadSongs(url, isRefresh, popular)

    fun loadRankTab(title: String, url: String, isRefresh: Boolean) =
        loadSongs(url, isRefresh, rankTabs.getOrPut(title) { MutableLiveData() })

    private fun loadSongs(url: String, isRefresh: Boolean, target: MutableLiveData<ApiResult<ForYouBean?>>) {
        cardApi.songCard(url).enqueue(object : Callback<ForYouBean> {
            override fun onResponse(call: Call<ForYouBean>, response: Response<ForYouBean>) {
                val bean = response.body()?.also { it.isRefresh = isRefresh }
                target.value = ApiResult.build(bean, response.code(), null)
            }

            override fun onFailure(call: Call<ForYouBean>, t: Throwable) {
                target.value = ApiResult.build(null, -1, t)
            }
        })
    }

    private fun <T> resultCallback(target: MutableLiveData<ApiResult<T?>>) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            target.value = ApiResult.build(response.body(), response.code(), null)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            target.value = ApiResult.build(null, -1, t)
        }
    }
}
