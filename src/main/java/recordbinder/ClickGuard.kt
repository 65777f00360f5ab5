/*
 * Binds each Recordings item to the friends_rank_row layout and sends taps to an optional Callback
 * that the host sets. A tap on the name passes the recording's user id to onClickUser. A tap
 * elsewhere on the row gathers every Recordings item in the list's adapter and passes that list,
 * the tapped item and its index to onClickPlay. With no callback set, taps do nothing.
 */
package recordbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.starmakerapp.R

/** A friend's recording in the friends' rank: the singer's name (opens the singer) and the song (plays the list from it). */
class ClickGuard : BaseItemViewBinder<Recordings, ClickGuard.ViewHolder>() {

    interface Callback {
        fun onClickPlay(mediaBeanList: List<Recordings>, item: Recordings, pos: Int)
        fun onClickUser(userId: String)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.friends_rank_name)
        val song: TextView = itemView.findViewById(R.id.friends_rank_song)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.friends_rank_row, parent, false))

    override fun bind(holder: ViewHolder, item: Recordings) {
        holder.name.text = item.user?.stageName
        holder.song.text = item.songName
        // Listeners are set again on each bind, so a recycled holder drops the previous item's
        // handlers; a null userId makes the name tap do nothing.
        holder.name.setOnClickListener { item.userId?.let { callback?.onClickUser(it) } }
        holder.itemView.setOnClickListener {
            // The list is read when the row is tapped, not when it is bound, so it reflects the
            // adapter's items at that moment; if the parent is not a RecyclerView or its adapter
            // is not a MultiTypeAdapter, rows is empty.
            val rows = (holder.itemView.parent as? RecyclerView)?.adapter
                ?.let { (it as? com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter)?.items }
                .orEmpty().filterIsInstance<Recordings>()
            // Non-Recordings rows are filtered out first, so pos counts only recordings: the third
            // recording under a header gives 2, and an item missing from rows gives -1.
            callback?.onClickPlay(rows, item, rows.indexOf(item))
        }
    }
}
