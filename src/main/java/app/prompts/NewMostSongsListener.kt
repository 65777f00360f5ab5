package app.prompts

import app.api.ApiClient
import com.lorrenia.quasato.general.bean.ArtistSongs
import io.reactivex.Observer

/**
 * Loads the songs of the sing page's song lists for their fragment: [songType] 0 the new songs, any other the most
 * sung (the page's top hits).
 */
class NewMostSongsListener(private val songType: Int, view: SongsView<ArtistSongs.SongListBean>) :
    SongsLoader<ArtistSongs, ArtistSongs.SongListBean>(view) {

    override fun request(client: ApiClient, observer: Observer<ArtistSongs>) {
        if (songType == 0) client.getNewSongs(observer) else client.getMostSongs(observer)
    }

    override fun songsOf(response: ArtistSongs): List<ArtistSongs.SongListBean>? = response.songList
}
