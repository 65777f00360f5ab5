/*
 * Adapts an untyped producer into a ViewModelStoreOwner supplier, and a result of any other type
 * throws ClassCastException.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
