package contract

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.SMMediaBean

/**
 * The KTV room's lyric part picker's presenter (`KtvSelectLyricPartFragment`, under the name it imports): loads a
 * song's data and lyric for the picker.
 */
abstract class SvgaCallback : BasePresenter<FriendRelationFormatter>() {
    /** Loads the song [songId] for singing (business type [businessType]); the answer comes as `onSongResultReceived`. */
    abstract fun loadUserSong(songId: String, businessType: Int)

    /** Loads the song of [mediaBean]; the answer comes as `onUserSongLoaded`. */
    abstract fun loadMediaSong(mediaBean: SMMediaBean)

    /** Stops what is loading. */
    abstract fun release()

    override fun getViewClass(): Class<*> = FriendRelationFormatter::class.java
}
