package com.lorrenia.quasato.activity.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClientHolder
import com.lorrenia.quasato.user.model.SensitiveWordModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The sensitive words page's words (AddSensitiveWordsActivity): [load] fetches them from the API (none when it
 * fails), [save] shows the words as the page changed them and sends them back whole.
 */
class AddSensitiveWordsViewModel : ViewModel() {

    private val model = MutableLiveData<SensitiveWordModel>()
    private val disposables = CompositeDisposable()

    fun sensitiveWordModel(): LiveData<SensitiveWordModel> = model

    fun load() {
        disposables.add(ApiClientHolder.get().getSensitiveWords()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model.value = it }, { model.value = SensitiveWordModel(ArrayList()) }))
    }

    fun save() {
        val words = model.value ?: return
        model.value = words
        disposables.add(ApiClientHolder.get().saveSensitiveWords(words).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
