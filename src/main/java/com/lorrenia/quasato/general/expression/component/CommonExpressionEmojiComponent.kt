/*
 * Shows one emoji as an image tile in a RecyclerView list and reports taps on it. getViewHolder
 * inflates the item layout into a Holder, and onBindData loads the model's image path into that
 * holder's ImageView with Glide. onBindData also installs a click listener that passes the emoji
 * text and bean to the EmojiClickListener. When a panel position is set, the listener also logs
 * the click, using the constructor's type or, failing that, one chosen from the item's isLeo flag.
 */
package com.lorrenia.quasato.general.expression.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import emoji.EmojiBean
import listener.EmojiClickListener
import logger.ExpressionLogger

/**
 * 通用普通 Emoji 表情
 */
class CommonExpressionEmojiComponent(
    val onClickListener: EmojiClickListener,
    private val logEppanelPos : String ,
    private val logExpressionType : String? = null,
    private val logExpressionSource : String?= null,
) : LegoComponent<CommonExpressionEmojiComponent.Holder, CommonExpressionEmojiComponent.CommonExpressionEmojiItem>() {
    class Holder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.k, parent, false)
    ) {
        val ivEmojiItem: ImageView by bindView(R.id.v1)
    }

    override fun getViewType(): Int {
        return super.getViewType()
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    override fun onBindData(holder: Holder, model: CommonExpressionEmojiItem) {
        // A null emojiText becomes an empty string, captured at bind time, so the listener never
        // receives null.
        val emojiText = model.emojiText ?: ""
        holder.ivEmojiItem?.let {
            // The Glide request is only built when the view's context is valid; otherwise the
            // chain yields null and no load is started.
            if(it.context.isContextValid()) Glide.with(it) else null
        }?.load(model.emojiImagePath)?.into(holder.ivEmojiItem)

        holder.itemView.setOnClickListener {
            onClickListener.onEmojiClick(emojiText, model.emojiBean)
            // An empty panel position turns logging off, but the click is still delivered to the
            // listener above.
            if (logEppanelPos.isNotEmpty()) {
                // A null or empty configured type falls back to the item flag; for example, a null
                // logExpressionType with isLeo true logs "emoji_leo".
                val expressionType = if (logExpressionType.isNullOrEmpty().not()) logExpressionType
                else {
                    if (model.isLeo) "emoji_leo"
                    else "emoji_default"
                }
                ExpressionLogger.logClick(logEppanelPos,expressionType,logExpressionSource)
            }
        }
    }

    class CommonExpressionEmojiItem(
            @JvmField val emojiText: String?,
            @JvmField val emojiImagePath: String?,
            @JvmField val emojiBean: EmojiBean,
            @JvmField val isLeo: Boolean
    )

}
