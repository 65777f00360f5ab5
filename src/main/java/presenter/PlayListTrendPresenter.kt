package presenter

import com.lorrenia.quasato.trend.viewholder.PlaylistViewHolder
import component.TrendPlayListComponent
import java.lang.ref.WeakReference

/** A trend page's presenter that refreshes a playlist card (its likes and counts) shown in its list; the card and row are held weakly. */
interface PlayListTrendPresenter {
    fun updatePlayList(
        component: WeakReference<TrendPlayListComponent>,
        holder: WeakReference<PlaylistViewHolder>,
        model: TrendPlayListComponent.Model
    )
}
