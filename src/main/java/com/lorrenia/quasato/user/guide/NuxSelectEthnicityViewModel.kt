package com.lorrenia.quasato.user.guide

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/**
 * The new-user guide's ethnicity page: loads the races the server offers for registration and
 * saves the picked ones. A failure's (code, message) goes to [message].
 */
class NuxSelectEthnicityViewModel : BaseViewModel() {
    val races = MutableLiveData<List<String>>()
    val saveSucceeded = MutableLiveData<Boolean>()
    val message = MutableLiveData<Pair<String, String>>()

    fun loadRaces() {
        launch(SelectEthnicityViewConfigRepository(false), error = { message.value = it }, success = {
            races.value = it.races
        })
    }

    fun save(races: List<String>, showInProfile: Boolean) {
        launch(SelectEthnicityViewUpdateRepository(races, showInProfile), error = { message.value = it }, success = {
            saveSucceeded.value = true
        })
    }
}
