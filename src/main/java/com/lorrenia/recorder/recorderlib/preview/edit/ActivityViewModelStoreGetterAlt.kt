/*
 * Gives the host activity's view-model store, keeping view models shared across that activity.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetterAlt(
    private val fragment : Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws while the fragment is detached.
        return fragment.requireActivity().viewModelStore
    }
}
