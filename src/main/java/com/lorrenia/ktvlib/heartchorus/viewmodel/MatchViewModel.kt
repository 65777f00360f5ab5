package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The match page's matching state, shared by its start and matching views: whether a match is
 * under way, and whether the match button takes a tap. The page's match (not built yet) starts it.
 */
class MatchViewModel : ViewModel() {
    private val enabled = MutableLiveData(true)
    private val matching = MutableStateFlow(false)

    val matchingState: StateFlow<Boolean> = matching

    fun matchEnabled(): LiveData<Boolean> = enabled

    fun cancelMatching() {
        matching.value = false
        enabled.value = true
    }
}
