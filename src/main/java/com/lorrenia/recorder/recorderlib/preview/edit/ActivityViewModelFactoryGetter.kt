/*
 * Lazily resolves the host activity's default view-model factory when a fragment asks for an
 * activity-scoped view model.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(
    private val fragment : Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * Throws if called while the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
