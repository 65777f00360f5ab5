/*
 * Fetches the first-start guide configs for a scene and publishes the whole response through
 * configLiveData. The request runs off the main thread and its result arrives on the main thread
 * through RxSchedulers.ioMain. Errors, failures and finish leave the LiveData untouched, so
 * observers get nothing when a request fails.
 */
package com.lorrenia.quasato.guide.newversion.home.first

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.MelodiApplication as AppComponent
import com.lorrenia.quasato.online.bean.BaseResponseBean
import network.ResponseCallback
import reactive.RxSchedulers

class FirstGuideViewModel : ViewModel() {

    private val configLiveData = MutableLiveData<BaseResponseBean<List<FirstGuideConfig>>>()
    fun getConfigLiveData() = configLiveData


    fun loadFirstGuideConfig(scene: String) {
        AppComponent.getWorkConfiguration().apiClient.apiService.getFirstStartMask(scene)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : ResponseCallback<BaseResponseBean<List<FirstGuideConfig>>>() {
                override fun onSuccess(model: BaseResponseBean<List<FirstGuideConfig>>) {
                    model.toString()
                    // postValue keeps only the latest pending value, so two quick successes may
                    // reach observers as one.
                    getConfigLiveData().postValue(model)
                }

                override fun onError(code: Int, message: String?) {

                }

                override fun onFinish() {

                }

                override fun onFailure(tr: Throwable) {
                }

            })
    }
}
