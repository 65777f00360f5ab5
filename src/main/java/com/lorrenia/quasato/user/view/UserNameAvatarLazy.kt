/*
 * Each call finds a UserNameView child by id and casts it to ImageView, throwing if it is absent.
 */
package com.lorrenia.quasato.user.view

import android.view.View
import android.widget.ImageView
import com.lorrenia.quasato.user.R

internal class UserNameAvatarLazy(private val userNameView: UserNameView) : () -> ImageView {
    override fun invoke(): ImageView {
        return userNameView.findViewById<View>(R.id.p0) as ImageView
    }
}
