/*
 * Picks the ViewModelProvider.Factory for creating view models, and prefers the lazily resolved
 * owner over the fragment that was passed in.
 */
package com.lorrenia.quasato.newsing.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

// Falls back to the fragment's factory when the owner has no default factory.
class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value runs the owner's producer on first use. Fragment and activity owners
        // usually provide a default factory, so the fragment's own factory serves mainly other
        // owner types.
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
