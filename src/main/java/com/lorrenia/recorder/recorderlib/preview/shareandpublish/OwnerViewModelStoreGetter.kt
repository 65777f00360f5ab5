/*
 * Gives the ViewModelStore of the owner that h0_2.a(ownerDelegate) returns, looking it up on every
 * call.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.fragment.app.h0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerViewModelStoreGetter(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = h0_2.a(ownerDelegate).viewModelStore
}
