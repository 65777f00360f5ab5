/*
 * Yields the host activity's ViewModelStore, so ViewModels built with it are scoped to the
 * activity.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
