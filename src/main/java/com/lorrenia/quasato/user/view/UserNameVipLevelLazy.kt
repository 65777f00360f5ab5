/*
 * Each call finds a UserNameView child by id and casts it to VipLevelView, throwing when it is
 * absent.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import com.lorrenia.quasato.user.R

internal class UserNameVipLevelLazy(private val userNameView: UserNameView) : () -> VipLevelView {
    override fun invoke(): VipLevelView {
        return userNameView.findViewById<View>(R.id.I5) as VipLevelView
    }
}
