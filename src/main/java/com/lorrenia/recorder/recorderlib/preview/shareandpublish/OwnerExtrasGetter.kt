/*
 * Supplies CreationExtras, either from an optional producer or from the default extras of the
 * owner that h0_2.a(ownerDelegate) yields.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.fragment.app.h0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class OwnerExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * The owner is resolved only when no producer was passed in.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: h0_2.a(ownerDelegate).let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // Plain owners, without a default factory, fall back to empty extras.
                    CreationExtras.Empty
                }
            }
}
