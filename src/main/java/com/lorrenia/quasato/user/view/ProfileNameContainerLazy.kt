/*
 * Each call looks up a LinearLayout child of a ProfileUserNameView by id; a missing child gives
 * null rather than throwing.
 */
package com.lorrenia.quasato.user.view

import android.widget.LinearLayout
import com.lorrenia.quasato.user.R

internal class ProfileNameContainerLazy(private val profileUserNameView: ProfileUserNameView) :
    () -> LinearLayout? {
    override fun invoke(): LinearLayout? {
        return profileUserNameView.findViewById<LinearLayout>(R.id.t2)
    }
}
