/*
 * Gives the creation extras for an activity-scoped view model requested from a fragment.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasGetterAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment : Fragment
) : () -> CreationExtras {
    /**
     * The producer's result wins when a producer exists; the fallback calls requireActivity, which
     * throws before attachment or after detachment.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
