/*
 * Each call finds a UserNameView child by id and casts it to LinearGradientTextView; an absent or
 * differently typed view makes it throw.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.R

internal class UserNameShimmerTextLazy(private val userNameView: UserNameView) :
    () -> LinearGradientTextView {
    override fun invoke(): LinearGradientTextView {
        return userNameView.findViewById<View>(R.id.G5) as LinearGradientTextView
    }
}
