/*
 * Supplies the owner's ViewModelStore on demand.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreSupplier(ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    /**
     * A delegated property, so the lazy owner is resolved only when invoke first reads it, not at
     * construction.
     */
    private val ownerDelegate by ownerDelegate

    override fun invoke(): ViewModelStore {
        return ownerDelegate.viewModelStore
    }
}
