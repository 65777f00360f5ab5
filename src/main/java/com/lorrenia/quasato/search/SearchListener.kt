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

    /** [onFeedbackClick] under the name the search's post and moment tabs call it by. */
    fun openFeedback() {
        onFeedbackClick()
    }

    fun isResultShown(): Boolean = false

    fun isShowingResult(): Boolean = isResultShown()

    // The names the search router (SearchRouter) and the all-results list (SearchAllAdapter) call
    // the same handlers by.
    fun openUser(user: SearchUser?) = onUserClick(user)

    fun openSearchUser(user: SearchUser?) = openUser(user)

    fun openRecording(song: SearchSong?) = onSongClick(song)

    fun singSong(song: SearchSong?) = openRecording(song)

    fun openSongDetail(song: SearchSong?) = onSongDetailClick(song)

    fun openArtist(artist: SearchArtist?) = onArtistClick(artist)

    fun openArtistPage(artist: SearchArtist?) = openArtist(artist)

    fun openArtistSongs(artist: SearchArtist?) = onArtistClick(artist)

    /** A user listed among the artists: their profile. */
    fun openUserPage(artist: SearchArtist?) = onArtistAvatarClick(artist)

    fun openRoom(room: SearchRoomBean?) = onRoomClick(room)

    fun enterRoom(room: SearchRoomBean?) = openRoom(room)

    fun openPage(page: String?) {}

    fun searchHotWord(hotWord: String?) = goSearch(hotWord, 2)

    fun searchKeyword(keyword: String?, source: Int) = goSearch(keyword, source)

    fun hasSearchResults(): Boolean = isResultShown()
}
