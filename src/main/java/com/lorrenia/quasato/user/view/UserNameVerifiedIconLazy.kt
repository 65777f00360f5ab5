/*
 * Each call looks up a UserNameView child by id and casts it to AppCompatImageView, which throws
 * if the view is absent or of another type.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.quasato.user.R

internal class UserNameVerifiedIconLazy(private val userNameView: UserNameView) :
    () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return userNameView.findViewById<View>(R.id.w1) as AppCompatImageView
    }
}
