/*
 * Builds message rows that carry a button. createViewHolder2 makes the holder through
 * createButtonHolder, then wires its tvButton so that a tap reaches onButtonClick with that same
 * holder. onButtonClick hands on to onFollowButtonClick, which does nothing unless a row overrides
 * it. The listener given to the constructor is kept for subclasses to use.
 */
package app.message.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.message.action.MessageListAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.base.BaseModel

abstract class MessageButtonAdapter<VH : MessageButtonHolder, M : BaseModel>(
    protected val listener: MessageListAdapter.Listener?
) : MessageAdapter<VH, M>() {

    override fun createViewHolder2(parent: ViewGroup): VH {
        return createButtonHolder(parent).also {
            it.tvButton.setListener(object : QuasaToButton.ClickListener {
                override fun onClick(view: View) {
                    // Inside the object expression, it is the also-lambda's holder, so each button
                    // reports the holder it was made with.
                    onButtonClick(it as VH)
                }
            })
        } as VH
    }

    open fun createButtonHolder(parent: ViewGroup): MessageButtonHolder {
        return MessageButtonHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_type_button, parent, false)
        )
    }

    /** A row's button; rows whose button follows a user write it as onFollowButtonClick. */
    open fun onButtonClick(holder: VH) = onFollowButtonClick(holder)

    open fun onFollowButtonClick(holder: VH) {}
}
