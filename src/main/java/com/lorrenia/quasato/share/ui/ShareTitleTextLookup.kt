/*
 * Looks up the title view in the given holder on each call and casts it to TextView.
 */
package com.lorrenia.quasato.share.ui

import android.widget.TextView
import com.melodi.android.melodi.R

internal class ShareTitleTextLookup(private val holder: ShareRecordShareHolder) : () -> TextView {

    override fun invoke(): TextView = holder.findViewById(R.id.tv_title) as TextView

}
