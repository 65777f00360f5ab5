/*
 * Renders one emoji per item, either as text or as a per-language image, and reports the emoji's
 * text to the listener when the item is tapped. EmojiModel wraps the bean, EmojiViewHolder
 * inflates a layout holding a text view and an image view, and onBindViewHolder2 decides which of
 * the two is visible.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.view.emoji.EmojiTextView
import emoticon.EmojiBean
import emoticon.EmojiHelper
import image.ImageLoader
import locale.LanguageUtils

class EmojiAdapter(private val onClickListener: EmojiClickListener) :
        ViewHolderDelegate<EmojiAdapter.EmojiViewHolder, EmojiAdapter.EmojiModel>() {

    class EmojiModel(
            val emojiBean: EmojiBean
    )

    class EmojiViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_emoji_view, parent, false)
    ) {
        val tvEmojiItem: EmojiTextView by viewBinding(R.id.tv_emoji_item)
        val ivEmojiItem: ImageView by viewBinding(R.id.iv_emoji_item)
    }

    interface EmojiClickListener {
        fun onEmojiSelected(text: CharSequence)
    }


    override fun createViewHolder(parent: ViewGroup): EmojiViewHolder {
        return EmojiViewHolder(parent)
    }

    override fun onBindViewHolder2(holder: EmojiViewHolder, model: EmojiModel) {
        // Both views start hidden on every bind because holders are reused; the branches below
        // then make exactly one of them visible.
        holder.tvEmojiItem.visibility = View.GONE
        holder.ivEmojiItem.visibility = View.GONE
        // Type 0 shows the bean's content directly as text; any other type looks up a per-language
        // entry instead.
        if (model.emojiBean.type == 0) {
            val emoji = model.emojiBean.content
            holder.tvEmojiItem.text = emoji
            holder.tvEmojiItem.visibility = View.VISIBLE
        } else {
            val langEmoji = model.emojiBean.langEmoji
            // Falls back to the "en" entry when the current language has none, e.g. a missing "fr"
            // key yields the English entry; if neither exists the text stays null and the empty
            // text view is shown.
            var emoji = langEmoji?.get(LanguageUtils.getLanguage())
            if (emoji == null) {
                emoji = model.emojiBean.langEmoji?.get("en")
            }
            // The text is set even when the image ends up shown, so the click handler below always
            // sends the emoji text rather than the image.
            holder.tvEmojiItem.text = emoji
            if (emoji != null) {
                val emojiLink = EmojiHelper.getEmojiUrl(emoji)
                if (!emojiLink.isNullOrEmpty()) {
                    ImageLoader.with(holder.ivEmojiItem)
                            .load(emojiLink)
                            .into(holder.ivEmojiItem)
                    holder.ivEmojiItem.visibility = View.VISIBLE
                } else {
                    holder.tvEmojiItem.visibility = View.VISIBLE
                }
            } else {
                holder.tvEmojiItem.visibility = View.VISIBLE
            }
        }
        holder.itemView.setOnClickListener {
            onClickListener.onEmojiSelected(holder.tvEmojiItem.text)
        }
    }
}
