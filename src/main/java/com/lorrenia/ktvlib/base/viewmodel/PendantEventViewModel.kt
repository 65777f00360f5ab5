package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The party room's pendant events, shared by its pendant pages (ServiceLocator); its subclasses read it. */
class PendantEventViewModel : ViewModel() {
    private val pendantAreaHeight = MutableLiveData<Int>()

    /** The height left for the pendants beside the song wall (the KTV pendant page lays its room mode card out in it). */
    fun getPendantAreaHeight(): LiveData<Int> = pendantAreaHeight
}
