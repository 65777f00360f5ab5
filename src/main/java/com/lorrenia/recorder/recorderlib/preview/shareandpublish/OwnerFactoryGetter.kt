/*
 * Chooses the ViewModel factory. It uses the owner's default factory when the owner from
 * h0_2.a(ownerDelegate) has one, and otherwise the fragment's default factory.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.fragment.app.Fragment
import androidx.fragment.app.h0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerFactoryGetter(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    /**
     * The as? cast turns an owner lacking HasDefaultViewModelProviderFactory into null, and null
     * selects the fragment's factory.
     */
    override fun invoke(): ViewModelProvider.Factory = h0_2
        .a(ownerDelegate)
        .let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelProviderFactory
        }
        ?: fragment.defaultViewModelProviderFactory
}
