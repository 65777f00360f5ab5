package app.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.melodi.android.melodi.R

/**
 * A system notice row: the avatar and text of the plain row, the notice's time, the divider under
 * the last row of its group, and an action area that holds either a button or a cover image.
 */
class SystemCommonHolder(itemView: View) : MessageEmptyHolder(itemView) {
    val contentView: View = itemView.findViewById(R.id.system_message_content)
    val spaceLine: View = itemView.findViewById(R.id.system_message_space_line)
    val timeStamp: TextView = itemView.findViewById(R.id.system_message_time)
    val actionContainer: View = itemView.findViewById(R.id.system_message_action_container)
    val actionButton: QuasaToButton = itemView.findViewById(R.id.system_message_action_button)
    val coverImage: ImageView = itemView.findViewById(R.id.system_message_cover)
}
