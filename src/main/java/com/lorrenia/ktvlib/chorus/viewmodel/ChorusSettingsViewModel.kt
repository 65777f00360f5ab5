package com.lorrenia.ktvlib.chorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The chorus room's settings (one for the app, from ServiceLocator; no file of the first commit holds it, written from
 * the sing page's calls): the chorus switch, on (nothing turns it off yet).
 */
class ChorusSettingsViewModel : ViewModel() {
    private val chorusSwitch = MutableLiveData(true)

    fun getChorusSwitch(): LiveData<Boolean> = chorusSwitch
}
