/*
 * Function object that returns the holder's iv_profile image view, looked up on every invocation.
 */
package com.lorrenia.quasato.share.ui

import android.widget.ImageView
import com.melodi.android.melodi.R

internal class ProfileImageLazy(private val holder: ShareRecordShareHolder) : () -> ImageView {
    override fun invoke(): ImageView {
        return holder.findViewById(R.id.iv_profile)
    }

}
