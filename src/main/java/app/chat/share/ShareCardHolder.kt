package app.chat.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.comment.ReadMoreTextView

/**
 * The holder of the user's own share card row: its title and subtitle (links), the card's picture or
 * text mark with its type icon, its text, the invite button and the send state.
 */
class ShareCardHolder(itemView: View) : BaseChatComponent.ChatComponentViewHolder(itemView) {
    val lightText: ShareCardTitleView by bindView(R.id.share_card_title)
    val subtitleView: TextView by bindView(R.id.share_card_subtitle)
    val previewContainer: View by bindView(R.id.share_card_preview)
    val previewImage: ImageView by bindView(R.id.share_card_image)
    val typeIcon: ImageView by bindView(R.id.share_card_type_icon)
    val textPlaceholder: ImageView by bindView(R.id.share_card_text_mark)
    val cardContent: ReadMoreTextView by bindView(R.id.share_card_content)
    val extraTextView: TextView by bindView(R.id.share_card_extra)
    val inviteButton: TextView by bindView(R.id.share_card_invite)
    val inviteRetryButton: TextView by bindView(R.id.share_card_invite_retry)
    val sendingIcon: View by bindView(R.id.loading)
    val failedIcon: ImageView by bindView(R.id.fail)

    /** The card itself, which a page's tap interceptor is handed with a tap on the invite. */
    val interceptTargetView: View get() = previewContainer
}
