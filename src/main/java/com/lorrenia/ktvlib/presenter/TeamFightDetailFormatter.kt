package com.lorrenia.ktvlib.presenter

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.general.bean.SongList
import songlist.SongListPresenter
import uh0.ButtonKeyOrBuilder

/**
 * A KTV room's jukebox library (`JukeboxLibraryFragment`'s presenter, under the name it imports): the room's songs
 * (`ktv/songs/main/<room>`, with the recommended ones), a page at a time.
 */
class TeamFightDetailFormatter(view: ButtonKeyOrBuilder<SongList.Song>, private val roomId: Long) : SongListPresenter(view) {
    override fun firstPage(api: ApiService) = api.ktvJukeboxSongLibrary(roomId, 1, 1)
}
