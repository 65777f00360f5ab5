/*
 * Renders one practice-room chat line: getViewHolder inflates item_practice_chat as a bare
 * TextView, and onBindData writes a model's sender and text into it as a single string.
 */
package component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent

/** A line of the practice room's chat: who said it and what. */
class ChatComponent : LegoComponent<ChatComponent.ViewHolder, ChatComponent.Model>() {

    class Model(val sender: String?, val text: CharSequence)

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_practice_chat, parent, false) as TextView)

    override fun onBindData(holder: ViewHolder, model: Model) {
        /**
         * A null or empty sender shows the text alone; sender "bot" with text "hi" shows "bot:
         * hi".
         */
        holder.textView.text = if (model.sender.isNullOrEmpty()) model.text else "${model.sender}: ${model.text}"
    }
}
