/*
 * Extends MessageEmptyHolder with an avatar, a content text and a right-side container that holds
 * a button and a cover image.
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

class MessageCommonHolder(itemView: View) : MessageEmptyHolder(itemView) {
    /**
     * Private, so only code inside this class can reach the avatar and content views.
     */
    private val avatar: CircleImageView by bindView(R.id.te)
    private val content: TextView by bindView(R.id.ue)
    val rightContainer: FrameLayout by bindView(R.id.JQ)
    val rightBtn: QuasaToButton by bindView(R.id.j2)
    val rightCover: ImageView by bindView(R.id.jg)

}
