package app.prompts

import app.api.ApiClient
import com.lorrenia.quasato.bean.PlayListSongs
import io.reactivex.Observer

/**
 * Loads a playlist's songs for its page: from [actionUrl] when the page was given one, else by the playlist's [id].
 */
class PlaylistSongsListener(private val actionUrl: String?, private val id: String?, view: SongsView<PlayListSongs.SongLists>) :
    SongsLoader<PlayListSongs, PlayListSongs.SongLists>(view) {

    override fun request(client: ApiClient, observer: Observer<PlayListSongs>) {
        if (!actionUrl.isNullOrEmpty()) client.getPlaylistSongs(actionUrl, observer) else client.getPlaylistSongsById(id, observer)
    }

    override fun songsOf(response: PlayListSongs): List<PlayListSongs.SongLists>? = response.songList
}
