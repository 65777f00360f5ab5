/*
 * Supplies ViewModel creation extras, using the given producer's result when present and otherwise
 * the host activity's default extras.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) :
    () -> CreationExtras {
    /**
     * requireActivity throws when the fragment is unattached, so the fallback only works after
     * attachment.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
