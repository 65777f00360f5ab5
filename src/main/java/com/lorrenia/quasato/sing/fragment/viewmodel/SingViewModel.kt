package com.lorrenia.quasato.sing.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.bean.BaseRecommendLivePartyBean
import com.lorrenia.quasato.core.toolkit.App
import network.ServiceBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The library page's live rooms row: the rooms the API recommends for a source. */
class SingViewModel : ViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    /** Asks for the rooms recommended to [source]; the answer arrives once, only when the request succeeds. */
    fun getLiveRecommend(source: String): LiveData<BaseRecommendLivePartyBean> {
        val data = MutableLiveData<BaseRecommendLivePartyBean>()
        api.getFriendLiveStatusForHome(source, null).enqueue(object : Callback<BaseRecommendLivePartyBean> {
            override fun onResponse(call: Call<BaseRecommendLivePartyBean>, response: Response<BaseRecommendLivePartyBean>) {
                response.body()?.let { data.value = it }
            }

            override fun onFailure(call: Call<BaseRecommendLivePartyBean>, t: Throwable) {}
        })
        return data
    }
}
