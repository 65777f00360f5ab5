/*
 * Renders a text message cell inside the chat message list through BaseCellComponent. The cell
 * always shows the fixed fake_text_message resource string, whatever the message contains.
 * BaseCellComponent matches models by getModelClass, calls update with the message entity, and
 * then calls onBindContent to put the stored text into the content view.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR

class FakeTextCellComponent : BaseCellComponent<FakeTextCellComponent.ViewHolder, FakeTextCellComponent.TextModel>() {

    /**
     * Only update can set text, since its setter is private; until update runs, text stays null.
     */
    class TextModel : MessageModel() {
        var text: String? = null
            private set
        /**
         * Captured from hashCode when the object is constructed, and not recomputed when update
         * runs.
         */
        @JvmField var modelHash = hashCode()
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            // super.update runs first so the base model processes the message, then the text is
            // replaced with the fixed resource string and the message's own content is not shown.
            text = ResourceUtils.getString(SharedR.string.fake_text_message)
        }
    }

    class ViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
    }

    override fun getModelClass(): Class<*> {
        return TextModel::class.java
    }

    /**
     * Returning false makes the base component treat every one of these cells as not sent by the
     * current user.
     */
    override fun isSelf(): Boolean {
        return false
    }

    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_view_item_message_text, parent, false))
    }

    override fun onBindContent(holder: ViewHolder, model: TextModel) {
        holder.contentView.text = model.text
    }

}
