package com.lorrenia.quasato.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.baserecord.model.ActivityCSReport
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.App
import network.ServiceBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The share page's state from the server: after an upload, the activity report of the recording's
 * publish (app/activity/cs/report, the path the record module's API names), whose state 1 says the
 * publish counted for the running activity.
 */
class ShareRecordViewModel : ViewModel() {

    private interface ActivityReportApi {
        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/app/activity/cs/report")
        fun activityActivePost(@Body body: Map<String, @JvmSuppressWildcards Any>): Call<ApiResult<ActivityCSReport>>
    }

    private val api by lazy { ServiceBuilder.Builder(App.getAppContext()).create(ActivityReportApi::class.java) }

    /** The report for [scene] (2: an upload from the share page), answered once. */
    fun getUploadStatus(scene: Int): LiveData<ApiResult<ActivityCSReport>> {
        val result = MutableLiveData<ApiResult<ActivityCSReport>>()
        api.activityActivePost(mapOf("scene" to scene)).enqueue(object : Callback<ApiResult<ActivityCSReport>> {
            override fun onResponse(call: Call<ApiResult<ActivityCSReport>>, response: Response<ApiResult<ActivityCSReport>>) {
                result.postValue(response.body() ?: ApiResult(httpCode = response.code(), msg = response.message()))
            }

            override fun onFailure(call: Call<ApiResult<ActivityCSReport>>, t: Throwable) {
                result.postValue(ApiResult(httpCode = -1, exception = t))
            }
        })
        return result
    }
}
