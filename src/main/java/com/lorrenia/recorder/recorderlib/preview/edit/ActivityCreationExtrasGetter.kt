/*
 * Supplies the creation extras used when building a view model scoped to the fragment's host
 * activity.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment : Fragment
) : () -> CreationExtras {
    /**
     * A caller-supplied producer takes priority; otherwise the activity's defaults are read, and
     * requireActivity throws if the fragment is detached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
