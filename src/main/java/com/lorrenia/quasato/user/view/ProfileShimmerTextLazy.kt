/*
 * Each call finds a ProfileUserNameView child by id and casts it to LinearGradientTextView; a
 * missing or differently typed view throws.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.R

internal class ProfileShimmerTextLazy(private val profileUserNameView: ProfileUserNameView) :
    () -> LinearGradientTextView {
    override fun invoke(): LinearGradientTextView {
        return profileUserNameView.findViewById<View>(R.id.G5) as LinearGradientTextView
    }
}
