package app.chat.share

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.gift.GiftPlayView
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * The holder of a gift message row: the card with the receiver's name, the gift (icon, name, count,
 * starlight, play button), the return-gift button and the highlight flashed over a new gift. The
 * received and the sent gift rows name the same views differently; each name is here.
 */
open class BaseMessageHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {
    val cardView: ViewGroup by bindView(R.id.t8)
    val bubbleView: View by bindView(R.id.r8)
    val receiverNameText: TextView by bindView(R.id.g1)
    val giftItem: View by bindView(R.id.Y0)
    val avatarImage: ImageView by bindView(R.id.X0)
    val giftPlayView: GiftPlayView by bindView(R.id.a1)
    val giftNameText: TextView by bindView(R.id.Z0)
    val giftCountText: TextView by bindView(R.id.W0)
    val starlightText: TextView by bindView(R.id.d1)
    val senderNameView: TextView by bindView(R.id.c1)
    val highlightView: View by bindView(R.id.gift_highlight)

    /** The sent gift row's names of the same views. */
    val contentLayout: ViewGroup get() = cardView
    val tvReceiver: TextView get() = receiverNameText
    val giftLayout: View get() = giftItem
    val ivGiftIcon: ImageView get() = avatarImage
    val tvGiftName: TextView get() = giftNameText
    val tvGiftCount: TextView get() = giftCountText
    val tvGiftValue: TextView get() = starlightText
    val tipView: TextView get() = senderNameView
    val ivAvatar: View get() = avatarView

    override fun contentContainer(): ViewGroup? = cardView
}
