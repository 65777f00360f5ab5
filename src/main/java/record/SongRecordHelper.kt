package record

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.melodi.android.melodi.R

/** The check made before a song is recorded. */
object SongRecordHelper {
    /** A song whose rights no longer let it be sung (song_disable_copyright), or no song, can't be recorded; tip says so. */
    @JvmStatic
    fun checkCanRecord(context: Context, media: SMMediaBean, tip: Boolean): Boolean {
        val song = media.song
        if (song == null || song.isSongDisableCopyright) {
            if (tip) ToastUtils.showShort(ResourceUtils.getString(R.string.song_copyright_disabled))
            return false
        }
        return true
    }
}
