/*
 * Forwards search UI events to the search fragment found from the context held here, and does
 * nothing when no fragment is found. Each call looks the fragment up again, so no fragment
 * reference is kept between calls. The recording, song-detail and artist-song actions are handled
 * by the fragment only when its host activity is SearchActivity. Under any other host they post a
 * fragment result with a request key and a bundle for that host to handle. Boolean queries return
 * false when there is no fragment.
 */
package com.lorrenia.quasato.search

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.activity.SearchFragment
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchRoomBean
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SearchUser

class SearchRouter(private val appContext: Context) : SearchListener {
    /**
     * The action runs only when the lookup returns a fragment; a null lookup skips it silently.
     */
    private fun withFragment(action: (SearchFragment) -> Unit) {
        SearchFragment.findSearchFragment(appContext)?.also(action)
    }

    /**
     * The Elvis fallback makes the answer false both when no fragment exists and when the fragment
     * returns false.
     */
    override fun onFeedbackClick(): Boolean = SearchFragment.findSearchFragment(appContext)?.onFeedbackClick() ?: false

    override fun openUser(user: SearchUser?) {
        withFragment {
            it.openUser(user)
        }
    }

    override fun openRecording(song: SearchSong?) {
        withFragment {
            if (it.requireActivity() is SearchActivity) {
                it.openRecording(song)
            } else {
                // The whole song bean goes into the bundle under "song_bean", so a null song still
                // posts a result with a null value.
                it.setFragmentResult("jump_to_recording_by_song_bean", bundleOf("song_bean" to song))
            }
        }
    }

    override fun openPage(page: String?) {
        withFragment {
            it.openPage(page)
        }
    }

    override fun openRoom(room: SearchRoomBean?) {
        withFragment {
            it.openRoom(room)
        }
    }

    override fun searchHotWord(hotWord: String?) {
        withFragment {
            it.searchHotWord(hotWord)
        }
    }

    override fun hasSearchResults(): Boolean {
        // Starts as false so that a missing fragment reports no results. The lambda runs
        // synchronously inside also, so the assignment finishes before the return.
        var result = false
        withFragment {
            result = it.hasSearchResults()
        }
        return result
    }

    override fun searchKeyword(keyword: String?, source: Int) {
        withFragment {
            it.searchKeyword(keyword, source)
        }
    }

    override fun openSongDetail(song: SearchSong?) {
        withFragment {
            if (it.requireActivity() is SearchActivity) {
                it.openSongDetail(song)
            } else {
                it.setFragmentResult("jump_to_song_detail", bundleOf("song_bean" to song))
            }
        }
    }

    override fun openArtistSongs(artist: SearchArtist?) {
        withFragment {
            if (it.requireActivity() is SearchActivity) {
                it.openArtistSongs(artist)
            } else {
                // This sends the artist's id and name as separate extras instead of the bean; both
                // are null when artist is null.
                it.setFragmentResult("jump_to_singer_song_list", bundleOf(
                    "artists_id" to artist?.id,
                    "artists_name" to artist?.name,
                ))
            }
        }
    }

    override fun openArtist(artist: SearchArtist?) {
        withFragment {
            it.openArtist(artist)
        }
    }
}
