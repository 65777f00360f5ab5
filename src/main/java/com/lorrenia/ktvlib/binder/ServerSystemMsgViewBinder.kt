/*
 * Binds server system messages into a row whose background, text size and text colour come from
 * the chat style for the message's style id. The g1 drawable is the fallback background. With a
 * message body, the row shows the body content, a non-empty title, the system icon (as
 * isShowSystemIcon decides) and the I0 avatar. Without a body, it shows the item's chatContent and
 * the J2 avatar. Style text settings are applied afterwards to both title and content in either
 * case.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chatstyle.FriendRelationFormatter
import com.lorrenia.ktvlib.bean.MessageServerSystemMsgBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.core.view.CircleImageView

class ServerSystemMsgViewBinder : BaseItemViewBinder<MessageServerSystemMsgBean, ServerSystemMsgViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView by bindView<View>(R.id.H4)
        val txtNoticeTitle by bindView<TextView>(R.id.i6)
        val ivSystemIcon by bindView<ImageView>(R.id.u2)
        val txtContent by bindView<TextView>(R.id.s4)
        val civAvatar by bindView<CircleImageView>(R.id.T)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.j1, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageServerSystemMsgBean) {
        val styleId: String = item.sysMsg.msgStyleId.toString()
        val style = FriendRelationFormatter.findChatStyle(styleId)
        // The background is applied to the whole row, and on every bind, so recycled rows take the
        // new item's style.
        FriendRelationFormatter.createBackground(style)?.let { holder.rootView.setBackground(it) } ?: holder.rootView.setBackground(ResourceUtils.getDrawable(R.drawable.g1))
        
        val msgBody: BaseChatStyleMsg.MsgBody? = item.sysMsg.msgBody
        if (msgBody != null) {
            holder.txtContent.text = msgBody.msgContent
            // An empty or null title leaves txtNoticeTitle as it was, whether that is layout text
            // or a previous bind's value.
            if (!msgBody.msgTitle.isNullOrEmpty()) {
                holder.txtNoticeTitle.setText(msgBody.msgTitle)
            }
    // Icon visibility is set only in this branch; the no-body branch leaves it untouched.
    holder.ivSystemIcon.visibility = if (item.sysMsg.isShowSystemIcon()) View.VISIBLE else View.GONE
            holder.civAvatar.setImageResource(R.drawable.I0)
        } else {
            // Without a body, the content comes from the item's chatContent, and the title and
            // icon are not touched.
            holder.txtContent.text = item.chatContent
            holder.civAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)
        }

        val defaultTextColor: Int = ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1)
        // Size and colour are applied after both branches, so the title is styled even when it was
        // not set on this bind.
        holder.txtNoticeTitle.setTextSize(FriendRelationFormatter.textSizeOf(style))
        val titleColor = FriendRelationFormatter.textColorOf(style, defaultTextColor)
        holder.txtNoticeTitle.setTextColor(titleColor)

        holder.txtContent.setTextSize(FriendRelationFormatter.textSizeOf(style))
        holder.txtContent.setTextColor(FriendRelationFormatter.textColorOf(style, defaultTextColor))

    }
}
