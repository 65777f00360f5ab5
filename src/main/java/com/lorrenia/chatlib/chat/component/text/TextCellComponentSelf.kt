/*
 * Text cell for TextSelfModel: isSelf returns true, and the cell uses the chat_bubble_self
 * background and the chat_cell_text_self layout. No translation panel is bound here. After the
 * base bind, the bubble is shifted when the sender's skin defines a custom bubble.
 */
package com.lorrenia.chatlib.chat.component.text

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp

class TextCellComponentSelf : TextCellComponent<TextCellComponentSelf.TextSelfModel>() {
    override fun getModelClass(): Class<TextCellComponentSelf.TextSelfModel> = TextSelfModel::class.java

    override fun getTextBgResource(): Int = R.drawable.chat_bubble_self

    override fun isSelf(): Boolean = true

    class TextSelfModel : TextCellComponent.TextModel()

    override fun createContentViewHolder(parent: ViewGroup): TextCellComponent.ViewHolder =
        TextCellComponent.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.chat_cell_text_self, parent, false)
        )

    override fun onBindContent(holder: TextCellComponent.ViewHolder, model: TextCellComponentSelf.TextSelfModel) {
        super.onBindContent(holder, model)
        val skin = skinInfo?.getUserSkin(model.senderId)

        /**
         * The direction mirrors the other side's cell: +6dp in left-to-right layouts and -6dp in
         * right-to-left ones. The else branch resets the shift to zero for recycled holders.
         */
        if (skin?.bubbleUrl.orEmpty().isNotEmpty() || skin?.bubbleConfig?.url?.isNotEmpty() == true) {
            holder.flMessage2.translationX =
                if (ResourceUtils.isRtl()) (-6).dp.toFloat() else 6.dp.toFloat()
        } else {
            holder.flMessage2.translationX = 0f
        }
    }
}
