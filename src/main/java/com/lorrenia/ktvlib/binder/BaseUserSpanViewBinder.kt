/*
 * Renders a chat row made of a background wrapper, a styled message and an avatar. Subclasses must
 * write the message text in buildSpannedText, and they may override the background and the text
 * color for each item. On every bind, onBindViewHolder makes a new empty builder, passes it to the
 * subclass, and then copies the result into a SpannedString. Subclasses call appendClickableText
 * and replaceUserName from inside buildSpannedText to add tappable, styled parts to that builder.
 */
package com.lorrenia.ktvlib.binder

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.RoundBackgroundSpan
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.core.view.CircleImageView
import pq0.ViewDecorator
import span.FragmentFactory

abstract class BaseUserSpanViewBinder<T : MessageBaseBean> : BaseItemViewBinder<T, BaseUserSpanViewBinder.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lytWrap: LinearLayout by bindView(R.id.Gl)
        val tvMessage: TextView by bindView(R.id.Iz)
        val civAvatar: CircleImageView by bindView(R.id.s2)
    }

    companion object {}

    /**
     * Subclasses get an empty builder on each bind and add to it or edit it in place, since
     * anything they return is not used.
     */
    abstract fun buildSpannedText(
        spannableStringBuilder: SpannableStringBuilder,
        item: T
    )

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        // The decorator runs once, when the holder is created, so a recycled row does not get it
        // again on each bind.
        return ViewHolder(inflater.inflate(R.layout.ktv_chat_user_span, parent, false)).also {
            ViewDecorator.decorate(it.tvMessage)
        }
    }

    open fun getItemBackground(item: T): Drawable {
        return ResourceUtils.getDrawable(R.drawable.Q0)
    }

    /**
     * This returns a color resource id, not a resolved color int, because setTextColorRes resolves
     * it.
     */
    open fun getTextColor(item: T): Int {
        return com.lorrenia.quasato.shared.resource.R.color.F1
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: T
    ) {
        holder.lytWrap.background = getItemBackground(item)
        holder.tvMessage.setTextColorRes(getTextColor(item))
        // The text is rebuilt on each bind, so spans from a recycled row do not carry over, and
        // SpannedString keeps a fixed snapshot of it.
        holder.tvMessage.text = SpannableStringBuilder().let {
            buildSpannedText(it, item)

            SpannedString(it)
        }
        holder.civAvatar.setImageResource(com.lorrenia.quasato.onlinelib.R.drawable.I0)
    }

    /**
     * The text is added to the end of the builder, and both spans then cover only the last
     * text.length characters. For example, a builder of length 5 plus "Join" has length 9, so both
     * spans cover 5 to 9.
     */
    protected fun appendClickableText(
        text: String,
        builder: SpannableStringBuilder,
        clickSpan: ClickableSpan,
        backgroundColor: Int,
        foregroundColor: Int
    ) {
        builder.append(text)
        builder.setSpan(
            clickSpan,
            builder.length - text.length,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // A rounded background is drawn over the same range, using a 10dp radius, two padding
        // rects and a pixel dimension from resources.
        builder.setSpan(
            RoundBackgroundSpan(
                backgroundColor,
                foregroundColor,
                ResourceUtils.dp(10),
                Rect(ResourceUtils.dp(8), ResourceUtils.dp(3), ResourceUtils.dp(8), ResourceUtils.dp(3)),
                Rect(ResourceUtils.dp(6), ResourceUtils.dp(2), 0, ResourceUtils.dp(2)),
                ResourceUtils.getDimensionPixelSize(com.lorrenia.quasato.shared.resource.R.dimen.R)
            ),
            builder.length - text.length,
            builder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * The first match of source is replaced with a name plus a space at the end, and the new text
     * gets a user span. When userInfo is null, nothing happens. A non-empty replaceNickName is
     * used in place of userNameSafe.
     */
    protected fun replaceUserName(
        source: String,
        builder: SpannableStringBuilder,
        userInfo: UserInfo?,
        isNeedStartPaddingBlank: Boolean = false,
        replaceNickName: String? = null,
        roomId: Long = 0,
    ) {
        if (null != userInfo) {
            val idx = builder.indexOf(source)
            val name = if(replaceNickName.isNullOrEmpty()) "${userInfo.userNameSafe} " else "${replaceNickName} "
            builder.replace(idx, idx + source.length, "${if (isNeedStartPaddingBlank) " " else ""}$name")
            // For example, with source at idx 3, name "Ann " and padding on, " Ann " is put in,
            // and the span covers 3 to 8, which includes both blanks.
            builder.setSpan(
                FragmentFactory.createUserSpan(userInfo, true, roomId = roomId),
                idx,
                idx + name.length + if (isNeedStartPaddingBlank) 1 else 0,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
}
