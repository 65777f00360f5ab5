/*
 * Each call resolves a ProfileUserNameView child by id as a TextView; the unchecked cast throws if
 * the view is missing.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.user.R

internal class ProfileTextLazy(private val profileUserNameView: ProfileUserNameView) : () -> TextView {
    override fun invoke(): TextView {
        return profileUserNameView.findViewById<View>(R.id.E5) as TextView
    }
}
