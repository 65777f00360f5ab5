/*
 * Binds server chat notices into a RecyclerView row. The row is styled from the chat style found
 * by the message's style id: its background (with the g1 drawable as fallback), padding,
 * decoration, text size and colour. The message content is then shown, or the row is collapsed
 * when there is none. When the message carries both a non-empty deeplink and non-empty link text,
 * that text is appended and covered by a clickable span and a RoundBackgroundSpan. Tapping it
 * calls performLinkAction, which either posts an event on the default EventBus or routes the
 * deeplink, depending on the link type.
 */
package com.lorrenia.ktvlib.binder

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chatstyle.FriendRelationFormatter
import com.lorrenia.ktvlib.bean.MessageServerChatMsgBean
import com.lorrenia.ktvlib.view.RoundBackgroundSpan
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.dpToPxFloat
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import com.lorrenia.quasato.online.bean.OnlineServerChatMsg
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.core.view.CircleImageView
import event.NotificationShower
import pq0.ViewDecorator
import bus.EventBus
import router.DeepLinkRouter

class ServerMsgNotifyViewBinder : BaseItemViewBinder<MessageServerChatMsgBean, ServerMsgNotifyViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container by bindView<View>(com.lorrenia.ktvlib.R.id.Ls)
        val content by bindView<TextView>(R.id.h6)
        val txtEnter by bindView<TextView>(R.id.X5)
        val civAvatar by bindView<CircleImageView>(R.id.T)
    }

    /**
     * Handles a tap on the appended link. Types 1, 2 and 3 each post a NotificationShower carrying
     * the type, and type 3 also records an analytics event. Any other type routes the deeplink
     * when one is present and otherwise does nothing.
     */
    private fun performLinkAction(context: Context, linkInfo: OnlineServerChatMsg.LinkInfo?) {
        val protocolType: Int? = linkInfo?.type
        if (protocolType == 1) {
            // The !! holds here because protocolType can only equal 1 when linkInfo was non-null.
            EventBus.getDefault().post(NotificationShower(linkInfo!!.type))
        } else if (protocolType == 2) {
            EventBus.getDefault().post(NotificationShower(linkInfo!!.type))
        } else if (protocolType == 3) {
            EventBus.getDefault().post(NotificationShower(linkInfo!!.type))
            AnalyticsTracker2.track("voice_voiceroom_msg_report_click")
        } else {
            // Also reached when linkInfo is null, in which case the safe calls make this a no-op.
            linkInfo?.deeplink?.let { DeepLinkRouter.route(context, it) }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.m1, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageServerChatMsgBean) {
        val styleId: String = item.chatMsg.msgStyleId.toString()
        val style = FriendRelationFormatter.findChatStyle(styleId)
        // The style is applied on every bind, so a recycled holder does not keep the previous
        // item's background.
        FriendRelationFormatter.createBackground(style)?.let { holder.content.setBackground(it) } ?: holder.content.setBackground(ResourceUtils.getDrawable(R.drawable.g1))
        // Padding is set after the background because setting a drawable that has its own padding
        // can replace the view's padding.
        holder.content.setPaddingRelative(14.dpToPx(), 7.dpToPx(), 14.dpToPx(), 7.dpToPx())
        ViewDecorator.decorate(holder.content)
        
        holder.civAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)
        val defaultTextColor: Int = ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1)
        holder.content.setTextSize(FriendRelationFormatter.textSizeOf(style))
        holder.content.setTextColor(FriendRelationFormatter.textColorOf(style, defaultTextColor))
        val msgBody: BaseChatStyleMsg.MsgBody? = item.chatMsg.msgBody
        val linkInfo: OnlineServerChatMsg.LinkInfo? = item.chatMsg.linkInfo
        val linkText: String? = linkInfo?.text
        if (msgBody == null || msgBody.msgContent.isNullOrEmpty()) { // 没有内容时隐藏
            holder.container.visibility = View.GONE
        } else {
            holder.container.visibility = View.VISIBLE
            val str = SpannableStringBuilder(msgBody.msgContent)
            // Because this guard requires a deeplink, links of types 1 to 3 also need a non-empty
            // deeplink to appear, even though performLinkAction does not use it for them.
            if (linkInfo?.deeplink != null && !linkInfo.deeplink.isNullOrEmpty() && !linkText.isNullOrEmpty()) {
                str.append(linkText)
                str.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        performLinkAction(widget.context, linkInfo)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The clickable span draws its text and highlight transparent with no
                        // underline, so the look of the link comes from the RoundBackgroundSpan
                        // set over the same range.
                        ds.color = Color.TRANSPARENT
                        ds.bgColor = Color.TRANSPARENT
                        ds.isUnderlineText = false
                    }
                }, str.length - linkText.length, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // This span covers exactly the same character range as the clickable span above.
                str.setSpan(
                    RoundBackgroundSpan(
                        ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.A1),
                        Color.WHITE,
                        ResourceUtils.dip2px(10).toFloat(),
                        Rect(ResourceUtils.dip2px(8), ResourceUtils.dip2px(3), ResourceUtils.dip2px(8), ResourceUtils.dip2px(3)),
                        Rect(ResourceUtils.dip2px(6), ResourceUtils.dip2px(3), 0, ResourceUtils.dip2px(3)),
                        10.dpToPxFloat()
                    ), str.length - linkText.length, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                holder.content.text = str
            } else {
                holder.content.text = str
            }
        }
    }
}
