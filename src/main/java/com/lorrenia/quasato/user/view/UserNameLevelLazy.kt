/*
 * Each call finds a UserNameView child by id and casts it to UserLevelView, throwing when it is
 * absent.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import com.lorrenia.quasato.user.R

internal class UserNameLevelLazy(private val userNameView: UserNameView) : () -> UserLevelView {
    override fun invoke(): UserLevelView {
        return userNameView.findViewById<View>(R.id.F5) as UserLevelView
    }
}
