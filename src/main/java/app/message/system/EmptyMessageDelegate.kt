/*
 * Shows a FreeGiftModel message as a row built from the item_message_type_nothing layout in a
 * MessageEmptyHolder; taps on the row and on its action are both ignored.
 */
package app.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.message.base.MessageAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.FreeGiftModel

class EmptyMessageDelegate : MessageAdapter<MessageEmptyHolder, FreeGiftModel>() {

    /**
     * The parent is passed only for layout params; attachToRoot is false, so the list adds the
     * view itself.
     */
    override fun createViewHolder2(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_type_nothing, parent, false)
        )
    }

    override fun onItemClick(v: View) {
        // do nothing
    }

    override fun onItemAction(v: View) {
        // do nothing
    }
}
