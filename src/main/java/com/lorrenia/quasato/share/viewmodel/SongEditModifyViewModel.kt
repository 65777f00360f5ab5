package com.lorrenia.quasato.share.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.MelodiApplication as AppGraph
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.share.model.SongEditModifyModel
import com.lorrenia.quasato.share.model.SongEditModifyResultModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The song edit page's save: the recording's new cover (an album photo's id, or none) and description go to the server. */
class SongEditModifyViewModel : BaseViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val saved = MutableLiveData<Boolean>()
    private val modified = MutableLiveData<SongEditModifyResultModel>()

    fun loadingState(): LiveData<Boolean> = loading

    fun saveResult(): LiveData<Boolean> = saved

    fun modifyResult(): LiveData<SongEditModifyResultModel> = modified

    /** The edit kept by the server comes back to [modifyResult] before [saveResult] says it is saved. */
    fun modifySongInfo(recordingId: String, model: SongEditModifyModel) {
        loading.value = true
        addDispose(AppGraph.getWorkConfiguration().apiClient.apiService.modifyRecording(recordingId, model)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                modified.value = it
                saved.value = true
            }, { saved.value = false }))
    }
}
