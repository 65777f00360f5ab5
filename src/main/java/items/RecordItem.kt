/*
 * Shows one card built from the constructor's task and recording. The list's Placeholder model
 * carries nothing, so every bind reads the same fields. The view holder finds its three views once
 * when inflated, and each bind loads the cover, sets the title and hooks up the button.
 */
package items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.Recording
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.publish.upload.PublishTask
import com.quavarex.lego.LegoComponent

/** The card of the recording just published, at the top of the list; its button hands on to [onGoClick]. */
class RecordItem(
    private val task: PublishTask,
    private val recording: Recording?,
    private val onGoClick: () -> Unit
) : LegoComponent<RecordItem.ViewHolder, RecordItem.Placeholder>() {

    /** The card's place in the list. */
    class Placeholder

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_record_cover)
        val title: TextView = itemView.findViewById(R.id.tv_record_title)
        val go: TextView = itemView.findViewById(R.id.tv_record_go)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_publish_record_card, parent, false))

    override fun onBindData(holder: ViewHolder, model: Placeholder) {
        Glide.with(holder.cover).load(task.cover).into(holder.cover)
        // Prefers the song name and falls back to the title. With no recording, or with neither
        // name, the text is set to null and the title shows empty.
        holder.title.text = recording?.songName ?: recording?.title
        holder.go.setOnClickListener { onGoClick() }
    }
}
