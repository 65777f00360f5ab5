package systemcell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.GroupEventContentEntity
import com.lorrenia.imsdk.entity.content.NotifyContentEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * A system line of a chat: a notice, or a group's event (created, joined, left, a member removed,
 * the group changed), centred in the list.
 */
class SystemNotifyComponent : BaseChatItemAdapter<SystemNotifyComponent.NotifyHolder, SystemNotifyComponent.NotifyModel>(null) {

    override fun createViewHolder(parent: ViewGroup): NotifyHolder =
        NotifyHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_system_notify, parent, false))

    override fun bindViewHolder(holder: NotifyHolder, model: NotifyModel) {
        bindCommon(holder, model)
        holder.text.text = model.text
    }

    class NotifyHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {
        val text: TextView by bindView(R.id.tv_system_notify)
    }

    class NotifyModel : MessageModel() {
        var text: String = ""

        /** The oldest app version that may show the line (the message's extra "min_version"); null for any. */
        var minVersion: String? = null

        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            when (val content = entity?.content) {
                is NotifyContentEntity -> text = content.text
                is GroupEventContentEntity -> {
                    // A replacing text wins; a join that mentions its invited users names them.
                    text = content.newText.ifEmpty { content.text }
                    if (content.sendMentionText && content.invitedUsers.isNotEmpty()) {
                        text += " " + content.invitedUsers.joinToString(", ") { "@" + (it.title ?: it.id.toString()) }
                    }
                }
            }
            minVersion = try {
                entity?.extra?.let { JsonParser.parseString(it).asJsonObject.get("min_version")?.asString }
            } catch (e: Exception) {
                null
            }
        }
    }
}
