package com.lorrenia.quasato.newsing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.newsing.bean.BaseHomeTabConfig
import io.reactivex.disposables.CompositeDisposable
import network.ServiceBuilder
import retrofit2.HttpException
import rx.RxSchedulers

/**
 * The sing home's tabs: the tab config the API gives. A server error is told as a failed load, a
 * request that got no answer as a warning; both leave the last config shown.
 */
class MainSingViewModel : ViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }
    private val tabConfig = MutableLiveData<BaseHomeTabConfig?>()
    private val loadError = MutableLiveData<Throwable>()
    private val emptyWarning = MutableLiveData<Throwable>()
    private val disposables = CompositeDisposable()

    fun tabConfigLiveData(): LiveData<BaseHomeTabConfig?> = tabConfig

    fun loadErrorLiveData(): LiveData<Throwable> = loadError

    fun emptyWarningLiveData(): LiveData<Throwable> = emptyWarning

    fun loadTabConfig() {
        disposables.add(
            api.getNewSingHomeTabConfig()
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ tabConfig.value = it }, {
                    if (it is HttpException) loadError.value = it else emptyWarning.value = it
                })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
