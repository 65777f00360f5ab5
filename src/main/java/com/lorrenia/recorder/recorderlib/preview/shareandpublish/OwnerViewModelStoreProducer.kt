/*
 * Hands out the owner's ViewModelStore, resolving the owner through h0_2.a(ownerDelegate) each
 * time it is invoked.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.fragment.app.h0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = h0_2.a(ownerDelegate).viewModelStore
}
