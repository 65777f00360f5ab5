package com.lorrenia.message.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.message.setting.component.InboxMessageSettingComponent.SettingItem
import com.lorrenia.message.setting.repository.InboxMessageSettingRepository
import com.lorrenia.message.setting.repository.InboxMessageSettingUpdateRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/**
 * The message switches: loads the groups and sends each switch turned on (status 0) or off
 * (status 1); a change the server refuses is turned back.
 */
class InboxMessageSettingViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    /** The message of a failed request, and its code. */
    val toast = MutableLiveData<Pair<String, String?>?>()
    val data = MutableLiveData<InboxMessageSettingRepository.Rsp?>()
    val settingChanged = MutableLiveData<SettingItem?>()

    fun loadSettings() {
        loading.value = true
        launch(
            InboxMessageSettingRepository(),
            complete = { loading.value = false },
            error = { toast.value = Pair(it.second, it.first) },
            success = { data.value = it },
        )
    }

    fun updateSetting(model: SettingItem, checked: Boolean) {
        val before = model.status
        model.status = if (checked) 0 else 1
        launch(
            InboxMessageSettingUpdateRepository(listOf(mapOf(model.key to model.status))),
            error = {
                model.status = before
                settingChanged.value = model
                toast.value = Pair(it.second, it.first)
            },
            success = { settingChanged.value = model },
        )
    }
}
