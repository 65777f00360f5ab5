package com.lorrenia.quasato.user.guide

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/**
 * The profile's ethnicity page: loads the races the server offers and saves the picked ones,
 * handing back the saved list. A failure's message (with its code) goes to [toastMessage].
 */
class SelectEthnicityViewModel : BaseViewModel() {
    val racesLoaded = MutableLiveData<List<String>>()
    val racesSaved = MutableLiveData<List<String>>()
    val toastMessage = MutableLiveData<Pair<String, String>>()

    fun fetchRaces(isFromSetting: Boolean) {
        launch(SelectEthnicityViewConfigRepository(isFromSetting), error = {
            toastMessage.value = it.second to it.first
        }, success = {
            racesLoaded.value = it.races
        })
    }

    fun saveRaces(races: List<String>, showInProfile: Boolean) {
        launch(SelectEthnicityViewUpdateRepository(races, showInProfile), error = {
            toastMessage.value = it.second to it.first
        }, success = {
            racesSaved.value = races
        })
    }
}
