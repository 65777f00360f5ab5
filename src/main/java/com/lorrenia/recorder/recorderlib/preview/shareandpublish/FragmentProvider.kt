/*
 * Returns the same held fragment on every call, as a no-argument function.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import androidx.fragment.app.Fragment

class FragmentProvider(
    val fragment: Fragment
) : kotlin.jvm.functions.Function0<Fragment> {
    override operator fun invoke() = fragment
}
