package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The party room's pendant area state shared by its pages (ServiceLocator): whether a float covers the pendants and
 * the pendant area's state (1: the chat arrow's placeholder shows). Nothing in the first commit sets them yet.
 */
class CommonPendantViewModel : ViewModel() {
    private val float = MutableLiveData<Boolean>()
    private val state = MutableLiveData<Int>()

    fun floatVisible(): LiveData<Boolean> = float

    fun pendantState(): LiveData<Int> = state
}
