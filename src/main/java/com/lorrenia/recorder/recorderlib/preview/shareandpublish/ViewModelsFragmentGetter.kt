/*
 * Returns the fragment passed at construction on every call.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.fragment.app.Fragment

internal class ViewModelsFragmentGetter(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
