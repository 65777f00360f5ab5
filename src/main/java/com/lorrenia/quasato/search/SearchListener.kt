package com.lorrenia.quasato.search

import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.shared.models.search.SearchRoomBean

/**
 * A search page as its suggestion and result lists tell it what the user did: a keyword typed or
 * picked, a user, artist, song or room tapped, a tab or hint changed. Each page (the search page,
 * the user search page) handles what its lists show; the others do nothing by default.
 */
interface SearchListener {
    fun goSearch(text: String?, type: Int) {}

    fun onKeywordChanged(keyword: String?) {}

    fun onSuggestionSelected(keyword: String?) {}

    fun onHintChanged(searchHint: String?) {}

    fun setTab(tab: String?) {}

    fun onUserClick(user: SearchUser?) {}

    fun onArtistClick(artist: SearchArtist?) {}

    fun onArtistAvatarClick(artist: SearchArtist?) {}

    fun onArtistMoreClick(artist: SearchArtist?) {}

    fun onSongClick(song: SearchSong?) {}

    fun onSongSingClick(song: SearchSong?) {}

    fun onSongDetailClick(song: SearchSong?) {}

    fun onRoomClick(room: SearchRoomBean?) {}

    fun onHideLiveSonglist() {}

    /** Whether the page took the feedback tap (it opens the feedback page). */
    fun onFeedbackClick(): Boolean = false

    fun isResultShown(): Boolean = false

    fun isShowingResult(): Boolean = isResultShown()
}
