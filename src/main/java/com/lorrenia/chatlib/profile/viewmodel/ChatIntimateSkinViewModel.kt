package com.lorrenia.chatlib.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import bean.ChatIntimateBean
import com.lorrenia.chatlib.profile.repository.ChatIntimateSetRepository
import com.lorrenia.chatlib.profile.repository.ChatIntimateSkinSettingRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/** Loads a friend's chat skins and puts on or takes off the one picked. */
class ChatIntimateSkinViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Pair<String, String>?>()
    val content = MutableLiveData<ChatIntimateSkinSettingRepository.Rsp?>()

    fun load(targetId: Long) {
        loading.value = true
        launch(
            ChatIntimateSkinSettingRepository(targetId),
            complete = { loading.value = false },
            error = { error.value = it },
            success = { content.value = it },
        )
    }

    /** Action 1 puts the skin on, 0 takes it off (a skin in use); the list reloads after. */
    fun setSkin(bean: ChatIntimateBean, targetId: Long) {
        launch(
            ChatIntimateSetRepository(targetId, bean.id, bean.type ?: "", if (bean.isActive) 0 else 1),
            error = { error.value = it },
            success = { load(targetId) },
        )
    }
}
