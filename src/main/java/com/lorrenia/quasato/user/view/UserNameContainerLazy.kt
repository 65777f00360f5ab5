/*
 * Each call looks up a LinearLayout child of a UserNameView by id; a missing child gives null
 * instead of throwing.
 */
package com.lorrenia.quasato.user.view

import android.widget.LinearLayout
import com.lorrenia.quasato.user.R

internal class UserNameContainerLazy(private val userNameView: UserNameView) : () -> LinearLayout? {
    override fun invoke(): LinearLayout? {
        return userNameView.findViewById<LinearLayout>(R.id.C5)
    }
}
