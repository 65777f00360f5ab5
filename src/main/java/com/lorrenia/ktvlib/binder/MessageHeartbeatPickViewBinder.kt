/*
 * Renders a heartbeat chorus "pick" message as one styled line with a fixed avatar image. A
 * template string is formatted with the literal tokens {user_from} and {user_to}. Each token is
 * then swapped for the display name of that user, with a user-name span over it. A name is masked
 * while that user is anonymous in the room. When the room's game status reports the "other" heart
 * type, a rounded clickable label is appended; tapping it logs a click and sends a room event.
 */
package com.lorrenia.ktvlib.binder

import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pq0.ViewDecorator
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.HeartbeatChorusPickMsg
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.view.RoundBackgroundSpan
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.core.view.CircleImageView
import zx.FragmentFactory
import bw.HeartbeatChorusUtils

class MessageHeartbeatPickViewBinder : BaseItemViewBinder<HeartbeatChorusPickMsg, MessageHeartbeatPickViewBinder.ViewHolder>() {

    /**
     * Text colour resource applied on each bind; the method is public, so a subclass or caller can
     * read the same colour.
     */
    fun getTextColor(): Int = com.lorrenia.quasato.shared.resource.R.color.z0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMessage: TextView by bindView(R.id.Iz)
        val lytWrap: LinearLayout by bindView(R.id.Gl)
        val civAvatar: CircleImageView by bindView(R.id.s2)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.ktv_chat_user_span, parent, false)
        // The message view is decorated once when the holder is created, not on each bind.
        return ViewHolder(view).also {
            ViewDecorator.decorate(it.tvMessage)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HeartbeatChorusPickMsg) {
        holder.tvMessage.setTextColorRes(getTextColor())
        // Spans are built in a mutable builder and then frozen into a SpannedString, so the view
        // holds a copy that later builder edits can't change.
        holder.tvMessage.text = SpannableStringBuilder().also {
            buildMessage(it, item)
        }.let {
            SpannedString(it)
        }
        // The avatar is always the same drawable; the row doesn't show the users' own avatars.
        holder.civAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)
    }

    fun buildMessage(
        builder: SpannableStringBuilder,
        item: HeartbeatChorusPickMsg
    ) {
        val fromText = getUserDisplayName(item.roomId, item.fromUser)
        val toText = getUserDisplayName(item.roomId, item.toUser)
        // The template is formatted with the placeholder tokens themselves as arguments, so the
        // tokens land where the localized string puts them. appendUserName then finds and replaces
        // each token.
        builder.append(ResourceUtils.formatString(com.lorrenia.quasato.shared.resource.R.string.pr, "{user_from}", "{user_to}"))
        // The sender's name span gets roomId 0L, while the receiver's span gets the message's
        // roomId.
        appendUserName("{user_from}", builder, item.fromUser, true, false, fromText, 0L)
        appendUserName("{user_to}", builder, item.toUser, true, false, toText, item.roomId)

        // Only TYPE_HEART_OTHER adds the clickable heart label; any other status leaves the line
        // with just the two names.
        val heartType = KtvRoomManager.getViewModel(item.roomId, HeartbeatChorusViewModel::class.java).getGameStatus().heartType
        if (heartType == HeartbeatChorusGameStatus.HeartType.TYPE_HEART_OTHER) {
            val heartText = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Pq)
            builder.appendClickableText(heartText,
                HeartClickSpan(item)
            )
        }
    }

    /**
     * Users still anonymous in the chorus room show a masked name. Everyone else shows
     * userNameSafe.
     */
    private fun getUserDisplayName(roomId: Long, user: UserInfo?): String {
        // A null user gives an empty name, and appendUserName then skips that user anyway because
        // userInfo is null.
        if (user == null) return ""
        return if (HeartbeatChorusUtils.isAnonymous(roomId, user)) {
            HeartbeatChorusUtils.maskName(user.userNameSafe)
        } else {
            user.userNameSafe
        }
    }

    private fun appendUserName(
        source: String,
        builder: SpannableStringBuilder,
        userInfo: UserInfo?,
        forceNight: Boolean,
        isNeedStartPaddingBlank: Boolean,
        replaceNickName: String?,
        roomId: Long
    ) {
        // With a null userInfo, nothing is replaced, so the raw token stays in the text. The
        // builder must contain source: indexOf gives the first match, and the replacement is made
        // at that index.
        userInfo?.let {
            val index = builder.indexOf(source)
            // An empty masked or display name falls back to userNameSafe.
            val nameReplacement = if (replaceNickName.isNullOrEmpty()) {
                userInfo.userNameSafe
            } else {
                replaceNickName
            }
            // A trailing space is added, but the span leaves it out. For example, "Amy" becomes
            // "Amy " of length 4 at index i, and the span covers i to i+3. With leading padding, "
            // Amy " is inserted and the span covers " Amy".
            val realNameReplacement = "$nameReplacement "
            val realReplacement = if (isNeedStartPaddingBlank) " $realNameReplacement" else realNameReplacement
            builder.replace(index, index + source.length, realReplacement)
            val userSpan = FragmentFactory.buildUserNameSpan(it, forceNight, roomId = roomId)
            builder.setSpan(
                userSpan,
                index,
                index + realReplacement.length - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Appends the text and sets both the click span and a RoundBackgroundSpan over the same range,
     * which is the last text.length characters. It must be called right after append, while the
     * text is still at the end of the builder.
     */
    private fun SpannableStringBuilder.appendClickableText(
        text: String,
        click: ClickableSpan,
        bgColor: Int = -1,
        textColor: Int = ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.f1)
    ) {
        append(text)
        setSpan(click, this.length - text.length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The dimension h is passed to RoundBackgroundSpan, as are a 13dp value and two insets.
        // The insets are 8dp left and right with 2dp top and bottom, and 6dp left with 2dp top and
        // bottom and no right.
        val h = ResourceUtils.getDimension(com.lorrenia.quasato.shared.resource.R.dimen.R).toInt()
        setSpan(RoundBackgroundSpan(
                bgColor, textColor, ResourceUtils.dp2px(13),
                Rect(ResourceUtils.dp2px(8), ResourceUtils.dp2px(2), ResourceUtils.dp2px(8), ResourceUtils.dp2px(2)),
                Rect(ResourceUtils.dp2px(6), ResourceUtils.dp2px(2), 0, ResourceUtils.dp2px(2)), h
        ),
                this.length - text.length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Holds the whole message so that a tap can find the room's view model and service through
     * msg.roomId.
     */
    private class HeartClickSpan(val msg: HeartbeatChorusPickMsg) : ClickableSpan() {
        override fun onClick(widget: View) {
            // The click is logged with the value "5" before event 900004 is sent to the room
            // service with no payload.
            KtvRoomManager.getViewModel(msg.roomId, HeartbeatChorusViewModel::class.java).logHeartClick("5")
            KtvRoomManager.getRoomService(msg.roomId).sendEvent(
                    900004,
                    null
            )
        }

        /**
         * Replaces the default link styling: text colour and background become transparent and the
         * underline is turned off.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.TRANSPARENT
            ds.bgColor = Color.TRANSPARENT
            ds.isUnderlineText = false
        }
    }

}
