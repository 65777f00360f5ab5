/*
 * Builds CreationExtras for view model creation: it uses the given producer if present, then the
 * owner's default extras, and otherwise falls back to empty extras.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    val extrasProducer: (() -> CreationExtras)?,
    val owner: Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: run {
            // Reading owner.value forces the lazy owner; an owner without a default factory gives
            // null here.
            owner.value.let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelCreationExtras
        } ?: CreationExtras.Empty
    }
}
