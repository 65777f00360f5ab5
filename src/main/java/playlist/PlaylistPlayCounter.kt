/*
 * Reports one song play within a playlist to the API: a null or empty playlist id returns early,
 * the call runs on the app's schedulers with a silent subscription, and thrown exceptions are
 * swallowed.
 */
package playlist

import com.lorrenia.quasato.common.DialogUtils
import com.lorrenia.quasato.core.toolkit.ext.parseNumber
import com.lorrenia.quasato.core.toolkit.ext.subscribeSilently
import com.lorrenia.quasato.playlist.model.PlayListSongPlayNumBody
import schedulers.RxSchedulers

object PlaylistPlayCounter {

    fun uploadPlayNum(smId: String, playlistId: String?) {
        try {
            if (playlistId.isNullOrEmpty()) return
            DialogUtils.getInstance().getApiService().playListUploadPlay(PlayListSongPlayNumBody(playlistId.parseNumber(), smId))
                .p(RxSchedulers.applySchedulers()).subscribeSilently()
        } catch (ignore: Exception) {
        }
    }

}
