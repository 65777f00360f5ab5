/*
 * Holds the views of a chat image cell: the message image, an SVGA animation view, a logo and the
 * FrameLayout that holds them. Each is bound by layout id through a bindView delegate.
 */
package com.lorrenia.chatlib.chat.component.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.view.OnTouchFixImageView
import com.lorrenia.quasato.core.toolkit.ext.bindView

open class ChatImageViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView){
    val messageImg by bindView<OnTouchFixImageView>(R.id.W5)
    val ivSvga by bindView<SVGAImageView>(R.id.A6)
    val ivLogo by bindView<ImageView>(R.id.U5)
    val imgContainer by bindView<FrameLayout>(R.id.l4)

}
