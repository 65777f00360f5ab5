/*
 * Produces CreationExtras from the explicit producer if there is one. Otherwise it takes them from
 * the owner returned by h0_2.a(ownerDelegate).
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.fragment.app.h0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class OwnerCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * The owner path runs only when extrasProducer is null, because the producer's result is
     * non-null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: h0_2.a(ownerDelegate).let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // Owners without a default factory yield empty extras.
                    CreationExtras.Empty
                }
            }
}
