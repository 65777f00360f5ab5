/*
 * Picks a view model factory: the owner's default factory when the owner supplies one, otherwise
 * the fragment's default factory.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    val fragment: Fragment,
    val owner: Lazy<ViewModelStoreOwner>
) : kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    /**
     * Reading owner.value forces the lazy owner, so its producer runs at the first call.
     */
    override operator fun invoke(): ViewModelProvider.Factory =
        owner.value.let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
