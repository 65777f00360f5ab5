package com.quasato.lorrenia.capturelib.previewandedit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quasato.lorrenia.capturelib.previewandedit.repository.PublishCreatorActivityRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/** The creator plan's entry on the publish details panel: the server's answer (sm/creator-plan/info), null until it comes. */
class CreatorActivityViewModel : BaseViewModel() {

    private val creatorActivity = MutableLiveData<PublishCreatorActivityRepository.Rsp?>()

    fun getCreatorActivity(): LiveData<PublishCreatorActivityRepository.Rsp?> = creatorActivity

    fun loadCreatorActivity() {
        launch(PublishCreatorActivityRepository(), success = { creatorActivity.value = it })
    }
}
