package ringtone

import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.user.UserManager

/** Which recordings the feed offers to set as a ringtone. */
object RingtoneHelper {

    /**
     * The current user's own published recordings, with media to clip; a duet invite still waiting for
     * its partner is left out.
     */
    @JvmStatic
    fun canSetRingtone(recording: RecordingBean?): Boolean {
        if (recording == null) return false
        if (recording.id.isNullOrEmpty() || recording.media_url.isNullOrEmpty()) return false
        if (recording.isCollabInvite) return false
        return UserManager.isCurrentUser(recording.user_id)
    }
}
