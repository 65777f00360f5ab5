/*
 * Wraps the API client's bind and unbind calls, returning each result as LiveData of the API
 * result.
 */
package com.lorrenia.quasato.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.core.MelodiApplication
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.profile.bean.ReqBindMedia
import model.ContestResponse
import retrofit.livedata.toLiveData

/** Links a social account to the profile, or unlinks one, through the API. */
class BindMediaViewModel : ViewModel() {
    /**
     * Read from the application component on each access, not cached.
     */
    private val apiClient
        get() = MelodiApplication.applicationComponent.apiClient

    fun bindMedia(req: ReqBindMedia): LiveData<ApiResult<ContestResponse>> = apiClient.bindMedia(req).toLiveData()

    /**
     * Unbinding takes only the channel name.
     */
    fun unbindMedia(channel: String): LiveData<ApiResult<ContestResponse>> = apiClient.unbindMedia(channel).toLiveData()
}
