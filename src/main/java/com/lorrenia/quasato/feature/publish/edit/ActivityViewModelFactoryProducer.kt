/*
 * Returns the host activity's default ViewModel factory for the fragment; requireActivity throws
 * when the fragment is not attached.
 */
package com.lorrenia.quasato.feature.publish.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
