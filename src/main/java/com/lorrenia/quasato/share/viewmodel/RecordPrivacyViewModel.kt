/*
 * Sends a recording's privacy update off the main thread and posts the outcome on the main thread:
 * true when the call finishes without error, false on any error. Both public update methods send
 * the same request and report through the same LiveData.
 */
package com.lorrenia.quasato.share.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.share.ShareApi
import com.lorrenia.quasato.share.model.RecordingPrivacyRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Sends a recording's privacy change; [submitResult] tells whether the server took it. */
class RecordPrivacyViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    val submitResult = MutableLiveData<Boolean>()

    fun getPrivacyUpdateResult(): LiveData<Boolean> = submitResult

    fun updatePrivacy(recordingId: String, request: RecordingPrivacyRequest) {
        disposables.add(
            ShareApi.api().updateRecordingPrivacy(recordingId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ submitResult.value = true }, { submitResult.value = false })
        )
    }

    /**
     * Passes its arguments unchanged to updatePrivacy, so either name gives the same request and
     * the same result.
     */
    fun updateRecordingPrivacy(recordingId: String, request: RecordingPrivacyRequest) = updatePrivacy(recordingId, request)

    /**
     * Clearing drops pending calls, so a reply that arrives after the screen is gone sets no
     * result.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
