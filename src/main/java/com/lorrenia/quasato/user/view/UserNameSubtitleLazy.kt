/*
 * Each call returns a UserNameView child found by id and cast to TextView, throwing if it is
 * absent.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.user.R

internal class UserNameSubtitleLazy(private val userNameView: UserNameView) : () -> TextView {
    override fun invoke(): TextView = userNameView.findViewById<View>(R.id.Y4) as TextView
}
