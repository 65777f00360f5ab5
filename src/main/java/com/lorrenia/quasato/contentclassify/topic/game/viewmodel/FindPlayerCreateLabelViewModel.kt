/*
 * Loads the "user_create" tab configuration for one topic and publishes it to observers as tabs,
 * images and introduction text in separate LiveData fields. The request runs in a coroutine on the
 * IO dispatcher, and results are published with postValue. Before publishing, the tabs are changed
 * so that items the server marks as selected start out chosen. On any exception the tabs are
 * posted as null and the error message depends on whether the device has a network connection.
 */
package com.lorrenia.quasato.contentclassify.topic.game.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melodi.android.melodi.R
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTabConfig
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiManager

class FindPlayerCreateLabelViewModel : BaseViewModel() {

    private val apiService: ApiService by lazy {
        ApiManager.getInstance().getApiHolder().getApiService()
    }

    val tabsLiveData = MutableLiveData<List<PlayerTabConfig.Tab>>()
    val imagesLiveData = MutableLiveData<List<String>>()
    val introduceLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<String>()

    fun loadLabels(topicId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // execute() blocks, which is why the coroutine runs on Dispatchers.IO. The body is
                // treated as nullable, so a missing response leads to nulls being posted below
                // rather than an exception.
                val response =
                    apiService.listPlayerTabConfig("user_create", topicId).execute().body()

                // Items the server marks as selected start out chosen
                response?.tabs?.forEach { tab ->
                    tab?.items?.forEach { item ->
                        if (item.remoteSelected == true) {
                            // Only a true value sets the flag. Items whose remoteSelected is false
                            // or null keep whatever isChoose they already had.
                            item.isChoose = true
                        }
                    }
                }

                // Null tab entries are dropped. If the response or its tabs are null, null is
                // posted, which is the same value the failure path posts.
                tabsLiveData.postValue(response?.tabs?.filterNotNull())
                imagesLiveData.postValue(response?.content?.images)
                introduceLiveData.postValue(response?.content?.introduce)
            } catch (e: Exception) {
                tabsLiveData.postValue(null)
                // Connectivity is checked when the failure happens. Connected means a server error
                // message; otherwise the network error message is posted.
                if (NetworkUtils.isNetworkConnected(App)) {
                    errorLiveData.postValue(ResourceUtils.getString(R.string.common_server_error))
                } else {
                    errorLiveData.postValue(ResourceUtils.getString(R.string.network_error))
                }
            }
        }
    }
}
