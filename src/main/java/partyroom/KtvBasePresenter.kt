package partyroom

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * The base of a party room page's enter presenter: it completes the page's intent with the room's
 * extras and loads the room that the intent names.
 */
abstract class KtvBasePresenter : BasePresenter<KtvRoomView>() {

    override fun getViewClass(): Class<*> = KtvRoomView::class.java

    /** Whether the page was opened by a link. */
    open fun isFromRoute(): Boolean = false

    /** The id of the room the page enters. */
    open fun getRoomEnterId(): Long = 0L

    /** Takes the page's intent, its room extras written; the presenter reads them from it. */
    open fun putRoomExtras(intent: Intent) {
        setIntent(intent)
    }

    /** Loads the room [roomId] and shows it on the view. */
    abstract fun loadRoom(roomId: Long)

    /** Loads the page's room again (the game page asks it after a rejoin). */
    fun refreshRoom() = loadRoom(getRoomEnterId())
}
