/*
 * Adapts an untyped producer into a ViewModelStoreOwner supplier. The unchecked cast throws when
 * the producer returns anything else.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreOwnerSupplier(private val ownerProducer: Function0<*>) :
    Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
