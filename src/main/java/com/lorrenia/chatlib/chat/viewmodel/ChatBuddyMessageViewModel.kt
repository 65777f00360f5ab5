package com.lorrenia.chatlib.chat.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.chatlib.chat.repository.ChatBuddyMessageSettingRepository
import com.lorrenia.chatlib.chat.repository.ChatBuddyMessageStatusRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/** The buddy chat messages switch: loads whether it is on, and turns it on or off on the server. */
class ChatBuddyMessageViewModel : BaseViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val onStatusLoadLiveData = MutableLiveData<ChatBuddyMessageStatusRepository.Rsp?>()

    /** Whether the last switch went through (false: the page puts the switch back). */
    val onSwitchLoadLiveData = MutableLiveData<Boolean>()

    fun loadStatus() {
        isLoading.value = true
        launch(
            ChatBuddyMessageStatusRepository(),
            complete = { isLoading.value = false },
            error = { onStatusLoadLiveData.value = null },
            success = { onStatusLoadLiveData.value = it },
        )
    }

    fun switchStatus(open: Boolean) {
        launch(
            ChatBuddyMessageSettingRepository(open),
            error = { onSwitchLoadLiveData.value = false },
            success = { onSwitchLoadLiveData.value = true },
        )
    }
}
