/*
 * Supplies the CreationExtras used when building a view model, and touches the lazy owner only
 * when no extras producer was given.
 */
package com.lorrenia.quasato.newsing.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

// Uses the producer's extras first, then the owner's defaults, then empty extras.
class CreationExtrasProvider(
    private val extrasProducer: kotlin.jvm.functions.Function0<CreationExtras>?,
    private val owner: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), kotlin.jvm.functions.Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // Reading owner.value resolves the lazy owner on first use, and an owner that lacks
        // HasDefaultViewModelProviderFactory falls through to CreationExtras.Empty.
        return extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
