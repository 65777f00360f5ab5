package app.holder

import android.view.View
import android.widget.ImageView
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.melodi.android.melodi.R

/** A general message row: the plain row's avatar and text, and an action area with an image or a button. */
class MessageHolder(itemView: View) : MessageEmptyHolder(itemView) {
    val actionContainer: View = itemView.findViewById(R.id.message_common_action_container)
    val imageView: ImageView = itemView.findViewById(R.id.message_common_image)
    val button: QuasaToButton = itemView.findViewById(R.id.message_common_button)
}
