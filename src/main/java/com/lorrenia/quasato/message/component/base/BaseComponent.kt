/*
 * Provides the shared behavior of message list items. getViewHolder wraps each subclass's
 * onCreateViewHolder and sends taps on the row and on the avatar to hooks that subclasses can
 * override. onBindData stores the model as a keyed tag on both views, fills the content text, sets
 * the padding and loads the avatar. The listeners are attached once per holder, but the tag is
 * rewritten on every bind, so a handler reads the current model through getTagIfIsBaseModel
 * instead of capturing it.
 */
package com.lorrenia.quasato.message.component.base

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import span.DrawableSpan
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.base.BaseModel
import util.ImageLoader

@Suppress("PropertyName")
abstract class BaseComponent<VH : MessageEmptyHolder, M : BaseModel> : LegoComponent<VH, M>() {

    open fun getSourceName(): String? = null
    open fun getCurrentPageName(): String? = null

    /**
     * 点击了组件
     */
    open fun onItemClicked(v: View) {
    }

    /**
     * 点击了头像
     */
    open fun onAvatarClicked(v: View) {
    }

    /**
     * 创建ViewHolder
     */
    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    /**
     * This is final so that every subclass gets both click listeners, and subclasses change only
     * how the holder is built, through onCreateViewHolder.
     */
    final override fun getViewHolder(parent: ViewGroup): VH =
        onCreateViewHolder(parent).apply {
            itemView.setOnClickListener { onItemClicked(it) }
            avatar.setOnClickListener { onAvatarClicked(it) }
        }

    override fun onBindData(holder: VH, model: M) {
        holder.itemView.setTag(R.id.J1, model)
        holder.avatar.setTag(R.id.J1, model)
        holder.contentTxt.text = ResourceUtils.toDisplayText(model.getMessageContent(holder.context))

        // Only a row with no source name on the notification_following page gets 12 dp of vertical
        // padding, and every other row gets 8 dp. Both branches set the same 12 dp start margin on
        // the content.
        if (getSourceName() == null && "notification_following" == getCurrentPageName()) {
            holder.contentTxt.setStartMarginPx(ResourceUtils.dp2px(12))
            holder.itemView.setPaddingRelative(
                ResourceUtils.dp2px(16),
                ResourceUtils.dp2px(12),
                ResourceUtils.dp2px(16),
                ResourceUtils.dp2px(12)
            )
        } else {
            holder.contentTxt.setStartMarginPx(ResourceUtils.dp2px(12))
            holder.itemView.setPaddingRelative(
                ResourceUtils.dp2px(16),
                ResourceUtils.dp2px(8),
                ResourceUtils.dp2px(16),
                ResourceUtils.dp2px(8)
            )
        }

        ImageLoader.loadAvatar(holder.avatar, model.userAvatar)
    }

    /**
     * Returns null when the R.id.J1 tag is missing or is not a BaseModel, for example on a view
     * that has never been bound.
     */
    fun View.getTagIfIsBaseModel(): BaseModel? = getTag(R.id.J1) as? BaseModel

    /**
     * 获取跳转链接
     */
    protected open fun getBaseJumpUrl(model: M?): String? = null

    protected fun TextView.setIconWithText(drawable: Drawable?, text: CharSequence, sizePx: Int = dpToPx(16)) {
        if (drawable == null) {
            setText(text)
            return
        }
        // The drawable is given a square of sizePx on each side, which is 16 dp by default. The
        // builder places one space at index 0 that carries the drawable span, then a plain space
        // as a gap, then the text.
        drawable.setBounds(0, 0, sizePx, sizePx)
        val builder = SpannableStringBuilder().apply {
            append(" ")
            setSpan(DrawableSpan(drawable, 2), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            append(text)
        }
        setText(builder)
    }
}
