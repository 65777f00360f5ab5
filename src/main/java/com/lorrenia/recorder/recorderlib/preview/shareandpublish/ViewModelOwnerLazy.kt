/*
 * Wraps a producer as a no-argument function; each call runs the producer again, caching nothing.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerLazy(
    val ownerProducer: () -> ViewModelStoreOwner
) : kotlin.jvm.functions.Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner =
        this.ownerProducer()
}
