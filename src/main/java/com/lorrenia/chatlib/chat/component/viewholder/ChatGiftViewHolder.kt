/*
 * Holds the views of a chat gift message. These are the message and animation containers, the
 * receiver name, and the gift icon, play view, name, count and starlight value. A return-gift
 * action is included as well. Views are bound by id through bindView delegates, and the class is
 * left open for extension.
 */
package com.lorrenia.chatlib.chat.component.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.gift.GiftPlayView
import com.lorrenia.quasato.core.toolkit.ext.bindView

open class ChatGiftViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
    val msgContainer by bindView<ViewGroup>(R.id.t8)
    /**
     * A FrameLayout, so any views added to it are layered on top of one another.
     */
    val msgAnimContainer by bindView<(FrameLayout)>(R.id.r8)
    private val chatReceiverGiftContainer by bindView<(LinearLayout)>(R.id.f1)
    val chatReceiverName by bindView<(TextView)>(R.id.g1)
    val chatGiftInfo by bindView<(RelativeLayout)>(R.id.Y0)
    val giftIcon by bindView<(ImageView)>(R.id.X0)
    val giftPlay by bindView<(GiftPlayView)>(R.id.a1)
    val giftName by bindView<TextView>(R.id.Z0)
    val giftCount by bindView<(TextView)>(R.id.W0)
    val giftStarlight by bindView<TextView>(R.id.d1)
    val returnForGift by bindView<TextView>(R.id.c1)
}
