/*
 * Shows a message row with no extra media. A row tap first logs through the base onItemAction and
 * then opens the model's actionUrl.
 */
package app.message.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.base.BaseTweetMessageModel
import messageutil.LinkRouter

open class MessageEmptyAdapter<VH : MessageEmptyHolder, M : BaseTweetMessageModel> : MessageAdapter<VH, M>() {

    override fun createViewHolder2(parent: ViewGroup): VH {
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_type_nothing, parent, false)
        ) as VH
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        val model = v.getModel()
        model?.let {
            // The cast holds because the base bind stores the row's model, an M bounded by
            // BaseTweetMessageModel, under key_model.
            LinkRouter.openLink(v.context, (it as BaseTweetMessageModel).actionUrl)
        }
    }
}
