package component

import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.trend.viewholder.PlaylistViewHolder

/** The trend feed's playlist card: open, refresh (its likes and counts) or share the playlist it shows. */
class TrendPlayListComponent {
    /** A playlist card's model: the playlist it shows. */
    class Model(val playList: PlayListDetailModel)

    interface Listener {
        fun onPlayListClick(playListId: Long, source: String?)

        fun onPlayListUpdate(component: TrendPlayListComponent, holder: PlaylistViewHolder, model: Model)

        fun onPlayListShare(model: PlayListDetailModel)
    }
}
