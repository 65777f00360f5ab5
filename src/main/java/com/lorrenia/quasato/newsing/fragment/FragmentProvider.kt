/*
 * Wraps one fragment as a zero-argument function that returns that same fragment on every call.
 */
package com.lorrenia.quasato.newsing.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), kotlin.jvm.functions.Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
