package com.lorrenia.ktvlib.grabmic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.ktv.bean.GrabMicLibraryConfigBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import io.reactivex.disposables.CompositeDisposable
import rx.RxSchedulers

/**
 * The grab-mic library picker's data (one a picker): a country's song libraries and the picker's texts from the API,
 * as a request state, and the libraries as its list shows them. No file of the first commit holds it: written from its
 * caller (GrabMicLibraryDialogFragment), on the model of the other request-state view models.
 */
class GrabMicLibraryViewModel : ViewModel() {
    private val configState = MutableLiveData<RequestStatusBean<GrabMicLibraryConfigBean>>()
    private val libraryList = MutableLiveData<List<Any>>()
    private val disposables = CompositeDisposable()

    fun getConfigState(): LiveData<RequestStatusBean<GrabMicLibraryConfigBean>> = configState

    fun getLibraryList(): LiveData<List<Any>> = libraryList

    /** Loads [country]'s libraries: loading, then the config (empty when it lists none) or the failure. */
    fun loadLibrary(country: String) {
        configState.value = RequestStatusBean(ReqState.LOADING)
        disposables.add(ktvapi.KtvApiClient.get().getGrabMicLibraryConfig(country).compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            val data = rsp.data
            configState.value = when {
                rsp.dmError != 0 -> RequestStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
                data?.libraryList.isNullOrEmpty() -> RequestStatusBean(ReqState.EMPTY)
                else -> RequestStatusBean(ReqState.SUCCESS, data = data)
            }
            data?.libraryList?.let { libraryList.value = it }
        }, {
            configState.value = RequestStatusBean(ReqState.FAIL)
        }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
