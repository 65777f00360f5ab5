/*
 * Turns an untyped producer into a typed ViewModelStoreOwner supplier by casting its result on
 * each call.
 */
package com.lorrenia.quasato.newsing.fragment

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreOwnerProvider(private val ownerProducer: kotlin.jvm.functions.Function0<*>) : Lambda<ViewModelStoreOwner>(0), kotlin.jvm.functions.Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        // The cast throws if the producer returns anything other than a ViewModelStoreOwner.
        return ownerProducer() as ViewModelStoreOwner
    }
}
