/*
 * Stands in for the Sud game engine (tech.sud.gip, an outside game SDK not served on Maven Central): a plain
 * stand-in that "loads" a game by giving an empty view for it, named by the game's id, inset by the rect it is
 * given. The game itself (its drawing, play and sound) is not to be had.
 */
package tech.sud.gip.core

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import tech.sud.gip.SudGIPWrapper.model.GameViewInfoModel

object SudGIP {
    /** The view of game [gameId] for room [roomId]. */
    fun loadGame(activity: Activity, roomId: String, gameId: Long, rect: GameViewInfoModel.GameViewRectModel?): View =
        FrameLayout(activity).apply {
            contentDescription = "sud_game_$gameId"
            tag = roomId
            rect?.let { setPadding(it.left, it.top, it.right, it.bottom) }
        }
}
