package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val fragment: Fragment)
    : Function0<ViewModelStore> {
    /**
     * Returns the host activity's store, and throws while the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
