/*
 * Each call finds a UserNameView child by id and casts it to TextView; a missing view throws.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.user.R

internal class UserNameTextLazy(private val userNameView: UserNameView) : () -> TextView {
    override fun invoke(): TextView {
        return userNameView.findViewById<View>(R.id.X4) as TextView
    }
}
