/*
 * Returns the host activity's default view-model factory on demand.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetterAlt(
    private val fragment : Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * Resolved on each call; requireActivity throws while the fragment is detached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
