package download

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.SongBean
import local.SQBeatLockModel

/**
 * The songs downloaded for singing, kept on the device (a preference holding their list): the
 * recording screen adds a song once its accompaniment is cached, the song lists mark them.
 */
object DownloadedSongStore {

    private const val PREFS = "downloaded_songs"
    private const val KEY = "songs"
    private val gson = Gson()

    private fun prefs() = App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    @Synchronized
    fun getDownloadedSongs(): List<SQBeatLockModel> {
        val json = prefs().getString(KEY, null) ?: return emptyList()
        return gson.fromJson<List<SQBeatLockModel>>(json, object : TypeToken<List<SQBeatLockModel>>() {}.type) ?: emptyList()
    }

    /** Keeps [song] as downloaded by [userId]; a song already kept is replaced. [response] is what was cached for it. */
    @JvmStatic
    @Synchronized
    fun save(userId: String, song: SongBean, response: Any?) {
        val songs = getDownloadedSongs().filter { it.getSongId() != song.id } + SQBeatLockModel(song.id, song.title, userId)
        prefs().edit().putString(KEY, gson.toJson(songs)).apply()
    }

    /** Forgets the downloaded songs whose ids are in [songIds] (the my songs screen's batch delete). */
    @JvmStatic
    @Synchronized
    fun remove(songIds: Collection<String>) {
        val songs = getDownloadedSongs().filter { it.getSongId() !in songIds }
        prefs().edit().putString(KEY, gson.toJson(songs)).apply()
    }
}
