package component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.recorder.recorderlib.R
import com.quavarex.lego.LegoComponent

/**
 * A song row of the recorder's song pickers: the song's title and singer; a tap on the row tells the page the row picked
 * (onSongSelectionChanged), its Sing button the song chosen to record (onSongChosen). source names the list for logs.
 */
class SongPickComponent(private val listener: Listener?, val source: String) :
    LegoComponent<SongPickComponent.ViewHolder, SongPickComponent.Model>() {

    interface Listener {
        fun onSongChosen(bean: Model?)
        fun onSongSelectionChanged(bean: Model?)
    }

    class Model(@JvmField val song: SongBean?)

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.song_pick_item, parent, false))

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.title.text = model.song?.title ?: ""
        holder.artist.text = model.song?.artist ?: ""
        holder.itemView.setOnClickListener { listener?.onSongSelectionChanged(model) }
        holder.sing.setOnClickListener { listener?.onSongChosen(model) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.song_pick_title)
        val artist: TextView by bindView(R.id.song_pick_artist)
        val sing: View by bindView(R.id.song_pick_sing)
    }
}
