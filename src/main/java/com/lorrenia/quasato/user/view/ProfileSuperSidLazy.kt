/*
 * Each call finds a ProfileUserNameView child by id and casts it to SuperSidView, throwing when it
 * is absent or of another type.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import com.lorrenia.quasato.user.R

internal class ProfileSuperSidLazy(private val profileUserNameView: ProfileUserNameView) :
    () -> SuperSidView {
    override fun invoke(): SuperSidView {
        return profileUserNameView.findViewById<View>(R.id.H5) as SuperSidView
    }
}
