/*
 * Shows one emoji as text in an EmojiTextView inside a RecyclerView list, for the same clicks and
 * logging as the image-based emoji component. onBindData writes the model's text into the holder's
 * view and installs a click listener. On a click, that listener sends the text currently held by
 * the view and the model's bean to the EmojiClickListener, then logs when a panel position is set.
 */
package com.lorrenia.quasato.general.expression.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.view.emoji.EmojiTextView
import emoji.EmojiBean
import listener.EmojiClickListener
import logger.ExpressionLogger

/**
 * 通用普通 Emoji 表情
 */
class CommonExpressionEmojiTextComponent(
    val onClickListener: EmojiClickListener,
    private val logEppanelPos : String ,
    private val logExpressionType : String? = null,
    private val logExpressionSource : String?= null,
) : LegoComponent<CommonExpressionEmojiTextComponent.Holder, CommonExpressionEmojiTextComponent.CommonExpressionEmojiTextItem>() {
    class Holder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.common_expression_emoji_text, parent, false)
    ) {
        val tvEmojiItem: EmojiTextView by bindView(R.id.t3)
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    override fun onBindData(holder: Holder, model: CommonExpressionEmojiTextItem) {
        // Text is set on every bind, so a recycled holder shows the current item's emoji rather
        // than the previous one.
        holder.tvEmojiItem?.text = model.emojiText
        holder.itemView.setOnClickListener {

            // The text is read back from the view at click time, not from model.emojiText, so the
            // listener gets whatever the view holds.
            val emojiText = holder.tvEmojiItem.text
            onClickListener.onEmojiClick(emojiText, model.emojiBean)
            if (logEppanelPos.isNotEmpty()) {
                // Null or empty configured type falls back to the item flag: isLeo false gives
                // "emoji_default".
                val expressionType = if (logExpressionType.isNullOrEmpty().not()) logExpressionType
                else {
                    if (model.isLeo) "emoji_leo"
                    else "emoji_default"
                }
                ExpressionLogger.logClick(logEppanelPos,expressionType,logExpressionSource)
            }
        }
    }

    class CommonExpressionEmojiTextItem(
            @JvmField val emojiText: String?,
            @JvmField val emojiBean: EmojiBean,
            @JvmField val isLeo: Boolean
    )

}
