/*
 * Extends MessageEmptyHolder with the same avatar, content and right-side ids as
 * MessageCommonHolder, plus a timestamp and the leftDriver view. Unlike in that holder, the avatar
 * here is public.
 */
package com.lorrenia.quasato.message.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.starmakerapp.R

class MessageSystemHolder(itemView: View) : MessageEmptyHolder(itemView) {
    val avatar: CircleImageView by bindView(R.id.te)
    private val content: TextView by bindView(R.id.ue)
    val rightContainer: FrameLayout by bindView(R.id.JQ)
    val rightBtn: QuasaToButton by bindView(R.id.j2)
    val rightCover: ImageView by bindView(R.id.jg)
    val timeStamp: TextView by bindView(R.id.Oe)
    val leftDriver: View by bindView(R.id.eB)

}
