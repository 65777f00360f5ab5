/*
 * Holds the views of one shared-message chat row, each found by resource id through bindView: a
 * user header with avatar and nickname, a cover with a centre icon, a title row, an expandable
 * description and a bottom button. getContainerView hands msgContainer to the base holder as the
 * row's container.
 */
package app.chat.share

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.comment.ReadMoreTextView

class ShareMessageViewHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {

    val rlUserInfo by bindView<ViewGroup>(R.id.A6)
    val msgAvatar by bindView<AvatarView>(R.id.R4)
    val msgNick by bindView<TextView>(R.id.X4)
    val msgCover by bindView<ImageView>(R.id.T4)
    val msgTitle by bindView<TextView>(R.id.Z4)
    val ivCenterIcon by bindView<ImageView>(R.id.F2)
    val msgDescription by bindView<ReadMoreTextView>(R.id.U4)
    val bottomBtn by bindView<TextView>(R.id.r)
    val msgContainer by bindView<ViewGroup>(R.id.S4)
    val tvIcon by bindView<ImageView>(R.id.r8)
    val rlMessageTitle by bindView<RelativeLayout>(R.id.x6)

    override fun getContainerView(): ViewGroup? = msgContainer
}
