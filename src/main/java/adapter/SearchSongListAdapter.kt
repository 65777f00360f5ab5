package adapter

import app.ui.SearchSongAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.quavarex.lego.LegoAdapter

/**
 * A search's song results: the songs with the keyword marked, then a loading row that asks for the
 * next page, or a no-more row.
 */
class SearchSongListAdapter(
    songListener: SearchSongAdapter.SongClickListener?,
    loadMoreListener: LoadMoreAdapter.LoadMoreListener?
) : LegoAdapter() {
    private val songAdapter = SearchSongAdapter(songListener)

    init {
        addComponent(songAdapter)
        addComponent(LoadingAdapter(loadMoreListener))
        addComponent(NoMoreAdapter())
    }

    fun setData(data: List<Any>, keyword: String) {
        songAdapter.setKeyword(keyword)
        submitItems(ArrayList(data))
    }
}
