/*
 * Runs the given producer on every invocation and returns its owner, keeping no result between
 * calls.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerSupplier(
    val ownerProducer: () -> ViewModelStoreOwner
) : kotlin.jvm.functions.Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner =
        this.ownerProducer()
}
