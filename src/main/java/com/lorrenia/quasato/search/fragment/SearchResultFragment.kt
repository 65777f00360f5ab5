package com.lorrenia.quasato.search.fragment

import android.os.Bundle
import app.deeplink.DeeplinkRouter
import app.search.presenter.SearchAllPresenter
import com.lorrenia.quasato.general.bean.SearchAllBean
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.shared.models.search.SearchRoomBean

/**
 * All that the keyword found, section after section: songs (or those recommended), singers,
 * users, rooms and topics. [type] is the search type of the page that opened it (its source for
 * the search); a tap opens what was tapped through the search page.
 */
class SearchResultFragment : SearchResultTabFragment<SearchAllBean>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        resultPresenter = SearchAllPresenter(this, args?.getInt("type") ?: 1, args?.getString("search_source"))
    }

    override fun rowsOf(result: SearchAllBean): List<Any> {
        val rows = ArrayList<Any>()
        rows.addAll(if (result.hasSongs()) result.songs.orEmpty() else result.recSongs.orEmpty())
        rows.addAll(result.artists.orEmpty())
        rows.addAll(result.users.orEmpty())
        rows.addAll(result.rooms.orEmpty())
        rows.addAll(result.topics.orEmpty())
        return rows
    }

    override fun labelOf(item: Any): String? = when (item) {
        is SearchSong -> item.title
        is SearchArtist -> item.stageName ?: item.name
        is SearchRoomBean -> item.roomName
        is TopicModel -> item.name
        else -> null
    }

    override fun onItemClick(listener: SearchListener, item: Any) {
        when (item) {
            is SearchSong -> listener.onSongClick(item)
            is SearchUser -> listener.onUserClick(item)
            is SearchArtist -> listener.onArtistClick(item)
            is SearchRoomBean -> listener.onRoomClick(item)
            is TopicModel -> context?.let { DeeplinkRouter.open(it, item.actionUrl) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, tab: String?, type: Int, searchSource: String?): SearchResultFragment =
            SearchResultFragment().apply {
                arguments = arguments(keyword, op, searchSource).apply {
                    putString("tab", tab)
                    putInt("type", type)
                }
            }
    }
}
