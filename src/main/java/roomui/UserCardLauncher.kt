/*
 * Creates a live room's user card dialog from the card's params, then shows it with the listener
 * and fragment manager that the caller's config supplies.
 */
package roomui

import androidx.fragment.app.DialogFragment
import com.lorrenia.livelib.room.dialog.LiveUserInfoDialogFragment
import com.lorrenia.livelib.room.dialog.UserCardDialogConfig
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import usercard.UserCardParams

/** Shows a live room's user card ([LiveUserInfoDialogFragment]) as its page asks. */
object UserCardLauncher {
    @JvmStatic
    fun show(params: UserCardParams, config: UserCardDialogConfig): DialogFragment? {
        val card = LiveUserInfoDialogFragment.newInstance(params.userInfo, params.cardSource, params.page, params.seatInfo)
        card.setListener(config.listener)
        // The card is returned only when safeShow reports it shown; otherwise the caller gets
        // null.
        return if (card.safeShow(config.fragmentManager, "LiveUserInfoDialog")) card else null
    }
}
