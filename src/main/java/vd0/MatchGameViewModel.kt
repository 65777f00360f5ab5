package vd0

import android.content.Context
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.user.UserManager

/** The checks made before a song is sung. */
object MatchGameViewModel {

    /**
     * Whether [media]'s song can be recorded now: it must name a song, and with [checkVip] a VIP
     * song needs a VIP user.
     */
    @JvmStatic
    fun checkRecordable(context: Context, media: SMMediaBean, checkVip: Boolean): Boolean {
        val song = media.song ?: return false
        if (song.id.isNullOrEmpty()) return false
        return !(checkVip && song.is_vip && !UserManager.isVip())
    }
}
