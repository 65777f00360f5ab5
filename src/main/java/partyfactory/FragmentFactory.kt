package partyfactory

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.lorrenia.ktvlib.base.bean.CheckRoomStatus
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.chorus.fragment.ChorusRoomFragment
import com.lorrenia.ktvlib.dialog.RoomDialogHost
import com.lorrenia.ktvlib.grabmic.fragment.GrabMicFragment
import com.lorrenia.ktvlib.game.ui.fragment.TurntableGameFragment
import com.lorrenia.ktvlib.magicstage.fragment.MagicStageFragment
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomFragment
import com.lorrenia.ktvlib.roommode.defaultfeed.FeedUnsupportModeFragment
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import com.lorrenia.ktvlib.utils.AvatarUtils

/**
 * The room content page's (arch.NewContentFragment) choices: which mode page shows a room, the room status dialog,
 * its log. No file of the first commit holds it; written from its calls, with the mode mapping of the first
 * commit's older ContentFragment (mode 0 the KTV room, mode 1 the multi-seat rooms, their game sub-modes the game
 * room).
 */
object FragmentFactory {
    private const val TAG = "NewContentFragment"

    /**
     * A room card of the room feed (view type 2) plays only the plain multi-seat room (mode 1, sub-mode 0); the
     * others show the feed's "open the room" page.
     */
    @JvmStatic
    fun getRoomFragmentClass(roomId: Long, roomMode: Int, subRoomMode: Int, viewType: Int): Class<out RoomModeFragment> =
        when {
            viewType == 2 && !(roomMode == 1 && subRoomMode == 0) -> FeedUnsupportModeFragment::class.java
            roomMode == 0 -> KtvFragment::class.java
            roomMode == 1 && subRoomMode == 102 -> GrabMicFragment::class.java
            roomMode == 1 && subRoomMode == 103 -> ChorusRoomFragment::class.java
            roomMode == 1 && subRoomMode == 104 -> MagicStageFragment::class.java
            isGameRoomMode(subRoomMode) -> TurntableGameFragment::class.java
            else -> MultiSeatRoomFragment::class.java
        }

    @JvmStatic
    fun isGameRoomMode(subRoomMode: Int): Boolean = AvatarUtils.isGameMode(subRoomMode)

    /** No sub-mode of the first commit names a Sud game room. */
    @JvmStatic
    fun isSudGameRoomMode(subRoomMode: Int): Boolean = false

    /**
     * Asks before the busy room is left (checkType 0), closed (1) or switched (2) for [status]'s switch target; with
     * isNegativeToExit the cancel button leaves the room instead.
     */
    @JvmStatic
    fun showRoomStatusDialog(
        context: Context,
        checkType: Int,
        roomId: Long,
        status: CheckRoomStatus,
        callback: RoomDialogHost.Callback
    ) {
        val builder = AlertDialog.Builder(context)
            .setMessage(status.roomStatusText)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                when (checkType) {
                    0 -> callback.onConfirmLeaveRoom()
                    1 -> callback.onConfirmCloseRoom()
                    2 -> status.switchObj?.let { callback.onSwitchRoom(it) }
                }
            }
        if (status.isNegativeToExit) {
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> callback.onConfirmLeaveRoom() }
        } else {
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        builder.show()
    }

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
