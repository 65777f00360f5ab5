package app.chat.share

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.opensource.svgaplayer.SVGAImageView

/**
 * The holder of an image message row: the sender's avatar, the picture in its frame, the logo on
 * it and the view an SVGA image plays in.
 */
open class ChatViewHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {
    val avatar: AvatarView by bindView(R.id.L5)
    val image: ImageView by bindView(R.id.W5)
    val logo: ImageView by bindView(R.id.U5)
    val svgaView: SVGAImageView by bindView(R.id.A6)
    val content: ViewGroup by bindView(R.id.l4)

    /** The views under the names the received image row calls them by. */
    fun avatar(): AvatarView = avatar

    /** avatar() under the name the image rows of the select-messages page call. */
    fun avatarView(): AvatarView = avatar

    fun imageView(): ImageView = image

    fun logoView(): ImageView = logo

    fun svgaView(): SVGAImageView = svgaView

    fun imageContainer(): ViewGroup = content

    /** The message the row shows. */
    fun model(): com.lorrenia.chatlib.chat.model.MessageModel? = messageModel

    override fun contentContainer(): ViewGroup? = content
}
