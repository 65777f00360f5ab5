/*
 * Casts whatever ownerProducer returns to ViewModelStoreOwner, and throws ClassCastException on a
 * mismatch.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerSupplier(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
