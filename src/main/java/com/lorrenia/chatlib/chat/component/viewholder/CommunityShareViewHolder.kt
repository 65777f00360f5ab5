/*
 * Holds the views of a chat cell that shares a community: its name, cover image, description and a
 * bottom button, inside the message container. Each is bound by layout id through a bindView
 * delegate, and the class stays open for subclasses.
 */
package com.lorrenia.chatlib.chat.component.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView

open class CommunityShareViewHolder(itemView: View) :
    BaseCellComponent.BaseCellHolder(itemView) {
    val msgContainer by bindView<ViewGroup>(R.id.t8)
    val communityName by bindView<TextView>(R.id.K1)
    val communityCover by bindView<ImageView>(R.id.F1)
    val communityDesc by bindView<TextView>(R.id.G1)
    val communityBottomButton by bindView<TextView>(R.id.E1)

}
