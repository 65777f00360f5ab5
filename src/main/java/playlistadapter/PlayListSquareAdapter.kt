package playlistadapter

import app.playlist.PlayListSquareDelegate
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.quavarex.lego.LegoAdapter

/** The playlist square's list: a row per category, and the loading, load-more and no-more rows. */
class PlayListSquareAdapter : LegoAdapter() {
    init {
        addComponent(PlayListSquareDelegate())
        addComponent(LoadingAdapter())
        addComponent(LoadMoreComponent())
        addComponent(NoMoreAdapter())
    }
}
