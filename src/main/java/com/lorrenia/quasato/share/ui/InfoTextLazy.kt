/*
 * Function object that returns the holder's play_share_info text view, looked up on every
 * invocation.
 */
package com.lorrenia.quasato.share.ui

import android.widget.TextView
import com.melodi.android.melodi.R

internal class InfoTextLazy(private val holder: ShareRecordShareHolder) : () -> TextView {
    override fun invoke(): TextView {
        return holder.findViewById(R.id.play_share_info)
    }

}
