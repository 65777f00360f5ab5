/*
 * Wraps a fixed fragment as a Function0, returning the same instance on every call.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FragmentSupplier(private val fragment: Fragment) :
    Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
