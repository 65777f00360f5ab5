/*
 * Renders a song suggestion row with a section header for the locker screen, as a
 * ViewHolderDelegate keyed on Model. Each bind fills the header, title, summary and icon from the
 * model's LockSuggest and logs a show event. It also installs click handlers that forward URLs to
 * the SongActionListener set through setActionListener.
 */
package app.locker

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.locker.domain.model.LockSuggest
import image.ImageLoader

class LockerSongAdapter(
    private val mContext: Context,
    private val pageName: String,
    private val sourceName: String
) : ViewHolderDelegate<LockerSongAdapter.SongHeadViewHolder, LockerSongAdapter.Model>() {

    private var actionListener: SongActionListener? = null

    override fun onBindViewHolder2(viewHolder: LockerSongAdapter.SongHeadViewHolder, model: LockerSongAdapter.Model) {
        viewHolder.tvHeadTitle.setText(model.headTitle)
        viewHolder.tvTitle.setText(model.song?.title)
        viewHolder.tvSummary.setText(model.song?.text)

        ImageLoader.with(mContext).load(model.song?.icon)
            .placeholder(R.drawable.song_place_holder)
            .into(viewHolder.ivIcon)

        // A show event fires on every bind, including rebinds of recycled rows. The song title is
        // logged under the song_id key together with the holder's adapter position.
        AnalyticsTracker.getInstance().logShow(pageName, "song_show", sourceName, MapUtils.create(
            "song_id", model.song?.title,
            "show_song_position", viewHolder.adapterPosition
        ))

        // Each handler reads actionListener at click time, not at bind time, so a listener set
        // after binding still receives clicks, and a null listener makes them do nothing. The row
        // and the sing button share actionUrl but append different from values joined with '&', so
        // actionUrl is expected to already carry a query string.
        viewHolder.itemView.setOnClickListener {
            val url = model.song?.actionUrl + "&from=locker_song"
            actionListener?.onOpenUrl(url)
        }
        viewHolder.tvSing.setOnClickListener {
            val url = model.song?.actionUrl + "&from=locker_song_sing"
            actionListener?.onOpenUrl(url)
        }
        viewHolder.tvHeadMore.setOnClickListener {
            actionListener?.onOpenMoreUrl(model.song?.actionMoreUrl)
        }
    }

    override fun createViewHolder(container: ViewGroup): SongHeadViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.locker_item_song_width_head, container, false)
        return SongHeadViewHolder(view)
    }

    class SongHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeadTitle: TextView by bindView(R.id.tv_head_title)
        val tvHeadMore: TextView by bindView(R.id.tv_head_more)
        val ivIcon: ImageView by bindView(R.id.iv_icon)
        val tvTitle: TextView by bindView(R.id.tv_title)
        val tvSummary: TextView by bindView(R.id.tv_summary)
        val tvSing: TextView by bindView(R.id.tv_sing)
    }

    data class Model(
        val headTitle: String?,
        val song: LockSuggest?
    )

    interface SongActionListener {
        fun onOpenUrl(url: String)
        fun onOpenMoreUrl(url: String?)
    }

    fun setActionListener(listener: SongActionListener?) {
        this.actionListener = listener
    }
}
