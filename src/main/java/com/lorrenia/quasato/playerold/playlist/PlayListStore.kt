/*
 * Persists the player's play mode and two play lists, a custom one and a regular one, as per-user
 * preference strings, turning MediaPlayerController lists into Recordings JSON with Gson on write
 * and back into controllers on read. Writers take null to clear the stored data, and readers
 * return null when nothing is stored or parsing fails. The regular list also saves the playlistId
 * of its first item, so the controllers rebuilt from it can carry that id.
 */
package com.lorrenia.quasato.playerold.playlist

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.player.MediaPlayerController
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.user.UserManager
import preference.AnalyticsTracker

object PlayListStore : AnalyticsTracker("playlist") {

    private val TAG = PlayListStore::class.java.simpleName

    /**
     * Every preference key embeds the UserManager.getUserId() value read when the object is
     * initialized; play mode defaults to "SEQUENCE".
     */
    var playMode: String by PreferenceItem("key_play_mode_${UserManager.getUserId()}", "SEQUENCE")

    private var playListCustomSaveData: String by PreferenceItem("key_play_list_${UserManager.getUserId()}", "")


    private var playListRegularSaveData: String by PreferenceItem("key_play_regular_list_${UserManager.getUserId()}", "")

    /**
     * 常规播放列表的 playlistId，取自保存时列表的第一个元素
     */
    private var playListRegularPlayListIdSaveData: String by PreferenceItem("key_play_regular_list_${UserManager.getUserId()}_id", "")

    // 持久化 customList
    fun setCustomPlayList(value: List<MediaPlayerController>?) {

        if (value == null) {
            playListCustomSaveData = ""
            return
        }

        // Any exception during conversion or serialization is swallowed, so the previously stored
        // string stays in place.
        try {

            val recordings = AtUserModel.toRecordings(value)

            val string = Gsons.defaultGson().toJson(recordings)
            playListCustomSaveData = string
        } catch (e: Exception) {
        }

    }

    // 获取 本地的 自定义 CustomPlayList
    val customPlayList: List<MediaPlayerController>?
        get() {
            var result: List<MediaPlayerController>? = null
            try {
                val type = object : TypeToken<List<Recordings>>() {}.type
                // Gson returns null for the empty default string, so an unset store yields a null
                // result rather than an empty list.
                val recordings = Gsons.defaultGson().fromJson<List<Recordings>>(playListCustomSaveData, type)
                val logRecordBean = LogRecordBean.obtain("player_list", null)
                if (recordings != null) {
                    // Custom-list controllers are tagged PLAYLIST_CUSTOM_COLLECTIONS with an empty
                    // playlist id and share one LogRecordBean obtained for "player_list".
                    result = AtUserModel.toPlayerControllers(recordings, logRecordBean, PlayExtras.PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS, "")
                }
            } catch (e: Exception) {
            }
            return result
        }

    fun setRegularPlayList(value: List<MediaPlayerController>?) {
        if (value == null) {
            playListRegularSaveData = ""
            playListRegularPlayListIdSaveData = ""
            return
        }

        try {
            val recordings = AtUserModel.toRecordings(value)

            val string = Gsons.defaultGson().toJson(recordings)
            playListRegularSaveData = string
            // An empty list stores "" as the id, while a list whose first item has playlistId "p1"
            // stores "p1".
            playListRegularPlayListIdSaveData = value.getOrNull(0)?.playlistId ?: ""
        } catch (e: Exception) {
        }

    }

    val regularPlayList: List<MediaPlayerController>?
        get() {
            var result: List<MediaPlayerController>? = null
            try {
                val type = object : TypeToken<List<Recordings>>() {}.type
                val recordings = Gsons.defaultGson().fromJson<List<Recordings>>(playListRegularSaveData, type)
                val playListId = playListRegularPlayListIdSaveData
                val logRecordBean = LogRecordBean.obtain("player_list", null)
                if (recordings != null) {
                    // Rebuilt controllers get PLAYLIST_REGULAR_COLLECTIONS and the saved id, which
                    // is "" if the list was stored empty.
                    result = AtUserModel.toPlayerControllers(recordings, logRecordBean, PlayExtras.PlaylistType.PLAYLIST_REGULAR_COLLECTIONS, playListId)
                }
            } catch (e: Exception) {
            }
            return result
        }

}
