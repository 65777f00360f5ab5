/*
 * Serves as the shared base for chat rows made of a styled text message and an avatar. bindItem
 * resets the text colour and the placeholder avatar, then lets a subclass's buildContent fill a
 * fresh SpannableStringBuilder. Subclasses typically call replaceUserName to swap a placeholder
 * for a name span, and appendButton to add a rounded, clickable label. Taps on such a label reach
 * the subclass through onUserClick.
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
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.MessageFriendBaseBean
import com.lorrenia.ktvlib.view.RoundBackgroundSpan
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.core.view.CircleImageView
import pq0.ViewDecorator
import zx.FragmentFactory

/**
 * Subclasses supply buildContent and onUserClick, and may override getDefaultTextColor to change
 * the base text colour.
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class MessageFriendBaseViewBinder :
    BaseItemViewBinder<MessageFriendBaseBean, MessageFriendBaseViewBinder.ViewHolder>() {

    /**
     * 默认的文字颜色
     */
    protected open fun getDefaultTextColor() = com.lorrenia.quasato.shared.resource.R.color.z0

    override fun bindItem(holder: ViewHolder, item: MessageFriendBaseBean) {
        // The colour and avatar are reset on each bind because holders are reused between items.
        holder.tvMessage.setTextColorRes(getDefaultTextColor())

        holder.civAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)

        val builder = SpannableStringBuilder()
        buildContent(builder, item)
        // The finished builder is copied into an immutable SpannedString before it is shown.
        holder.tvMessage.text = SpannedString(builder)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.ktv_chat_user_span, parent, false))
        // Decoration is applied once per created holder, not on each bind.
        ViewDecorator.decorate(holder.tvMessage)
        return holder
    }

    abstract fun onUserClick(user: UserInfo)

    abstract fun buildContent(builder: SpannableStringBuilder, item: MessageFriendBaseBean)

    protected fun replaceUserName(
        source: String,
        builder: SpannableStringBuilder,
        userInfo: UserInfo?,
        forceNight: Boolean = false,
        isNeedStartPaddingBlank: Boolean = false,
        roomId: Long = 0L
    ) {
        userInfo?.apply {
            // A null userInfo leaves the builder untouched, and only the first occurrence of
            // source is replaced. For example, builder "{u} sang" with source "{u}" and nickName
            // "Ann" gives "Ann  sang", with the name span on indices 0 to 4. With
            // isNeedStartPaddingBlank the result is " Ann  sang", with the span on 0 to 5.
            val start = builder.indexOf(source, 0)
            var replaceText = "$nickName "
            if (isNeedStartPaddingBlank) {
                replaceText = " $replaceText"
            }
            builder.replace(start, start + source.length, replaceText)
            builder.setSpan(
                FragmentFactory.buildUserNameSpan(this, forceNight, roomId = roomId),
                start,
                start + replaceText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    protected fun appendButton(
        text: String,
        builder: SpannableStringBuilder,
        userInfo: UserInfo?,
        backgroundColor: Int = Color.WHITE,
        foregroundColor: Int = ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.f1)
    ) {
        // Both spans below cover only the just-appended range, from length minus text.length up to
        // length. The label therefore has to be appended before the spans are set.
        builder.append(text)
        builder.setSpan(
            UserNameClickSpan(userInfo),
            builder.length - text.length,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            RoundBackgroundSpan(
                backgroundColor,
                foregroundColor,
                ResourceUtils.dpToPx(1000),
                Rect(ResourceUtils.dpToPx(6), ResourceUtils.dpToPx(3), ResourceUtils.dpToPx(6), ResourceUtils.dpToPx(3)),
                Rect(ResourceUtils.dpToPx(6), ResourceUtils.dpToPx(2), 0, ResourceUtils.dpToPx(2))
            ),
            builder.length - text.length,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * This class is inner so a click can reach the enclosing binder's onUserClick. A null user
     * makes the click do nothing.
     */
    protected inner class UserNameClickSpan(private val userInfo: UserInfo?) : ClickableSpan() {

        override fun onClick(widget: View) {
            userInfo?.let {
                onUserClick(it)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // These settings mean the click span adds no visible text colour, background or
            // underline of its own.
            ds.color = Color.TRANSPARENT
            ds.bgColor = Color.TRANSPARENT
            ds.isUnderlineText = false
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMessage: TextView by bindView(R.id.Iz)
        private val lytWrap: LinearLayout by bindView(R.id.Gl)
        val civAvatar: CircleImageView by bindView(R.id.s2)
    }

    companion object
}
