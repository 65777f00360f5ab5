/*
 * Supplies CreationExtras lazily when a ViewModel is created.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CreationExtrasSupplier(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0),
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Tries the explicit producer first, then the owner's default extras if the owner has a
        // default factory, and falls back to CreationExtras.Empty. Reading ownerDelegate.value
        // here resolves the lazy owner on first use.
        return (
            extrasProducer?.invoke() ?: (
                ownerDelegate.value.let {
                    (
                        it as? HasDefaultViewModelProviderFactory
                        )?.defaultViewModelCreationExtras
                } ?: CreationExtras.Empty
                )
            )
    }
}
