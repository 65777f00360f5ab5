package partyui

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.AppHolder
import app.deeplink.DeeplinkRouter
import logger.AppLogger
import router.CommunityRouter

/**
 * The party room content page's (arch.NewContentFragment) reports and its "room could not be restored" dialog.
 * Written from its calls.
 */
object CurrentUserIdProvider {
    @JvmStatic
    fun log(message: String) {
        android.util.Log.d("PartyRoom", message)
    }

    @JvmStatic
    fun reportError(message: String) {
        AppLogger.logException(IllegalStateException(message))
    }

    /** Asks whether to enter the room again ([onReenter]) or leave it ([onExit]). */
    @JvmStatic
    fun showRoomSceneFailedDialog(
        context: Context,
        enterSource: String,
        onReenter: DialogInterface.OnClickListener,
        onExit: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(context)
            .setMessage(com.lorrenia.quasato.shared.resource.R.string.party_room_scene_failed)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, onReenter)
            .setNegativeButton(android.R.string.cancel, onExit)
            .show()
    }

    /** Enters the current room again by its link. */
    @JvmStatic
    fun reenterRoom(context: Context, enterSource: String) {
        DeeplinkRouter.open(context, CommunityRouter.buildRoomUrl(AppHolder.currentRoomId, enterSource, enterSource))
    }
}
