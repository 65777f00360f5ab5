package turntable

import android.os.Message
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.feature.turntable.bean.req.GetTurntableStatusReq
import com.lorrenia.ktvlib.feature.turntable.bean.rsp.TurntableStatusRes
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import roomlistener.RoomJoinListener
import rx.RxSchedulers

/**
 * The multi-seat room's seat turntable state (MultiSeatRoomFragment makes one and adds it to the room's messages): it
 * asks the room's gateway for the room's round and keeps what it hears as the room's (room.RoomManager's
 * currentTurntableStatus). A round that is new or has moved on reaches the room's pages as message 900404 (its
 * status as the notice's type), which the page (the turntable layer's drawing order), its turntable page, menu (the
 * result in the chat) and showy page (the winner's announcement) take. A seat change the room refused (a round
 * holds its players' seats) asks for the round again. No file of the first commit holds it: written from the page's calls.
 */
class TurntableHandler(private val roomViewModel: RoomViewModel) : RoomJoinListener {

    private val disposables = CompositeDisposable()

    /** Asks the gateway for the room's round (the last one heard, or the room's current one); [reason] says why. */
    fun requestRoomData(reason: String) {
        disposables.add(fetch(roomViewModel))
    }

    /** A refused seat take (720002). */
    fun onAudienceMessage(fail: Message) = onSeatRefused(fail)

    /** A refused kick (720008). */
    fun onHolidayMessage(fail: Message) = onSeatRefused(fail)

    /** A refused seat state change (720012). */
    fun onTurntableSendMessage(fail: Message) = onSeatRefused(fail)

    /** A refused seat leave (720006). */
    fun onTurntableMessage(fail: Message) = onSeatRefused(fail)

    private fun onSeatRefused(fail: Message) {
        if (AppHolder.getRoomManager().currentTurntableStatus()?.isPlaying == true) requestRoomData("seat_refused_${fail.what}")
    }

    override fun handleMessage(message: Message) {
        if (message.what == 900404) {
            (message.obj as? RoomMessageCommand)?.turntableStatus?.let { AppHolder.getRoomManager().setTurntableStatus(it) }
        }
    }

    override fun handleMessageAsync(message: Message) {
    }

    companion object {
        /** Asks the gateway for the room's round; a round new or changed (its state or players) is told to the room. */
        @JvmStatic
        fun fetch(roomViewModel: RoomViewModel): Disposable {
            val id = AppHolder.getRoomManager().currentTurntableStatus()?.turntableId ?: ""
            return AppHolder.request<TurntableStatusRes>(GetTurntableStatusReq(id))
                .compose(RxSchedulers.ioToMain())
                .subscribe({ res -> res.turntableStatus?.let { onStatus(roomViewModel, it) } }, { })
        }

        private fun onStatus(roomViewModel: RoomViewModel, status: TurntableStatus) {
            val kept = AppHolder.getRoomManager().currentTurntableStatus()
            if (kept != null && kept.turntableId == status.turntableId && kept.status == status.status &&
                kept.gameUsers?.map { it.uid } == status.gameUsers?.map { it.uid }) return
            // A round already over when first heard is kept, not told again (its result was told when it ended).
            if (kept == null && !status.isPlaying) {
                AppHolder.getRoomManager().setTurntableStatus(status)
                return
            }
            roomViewModel.sendEvent(900404, RoomMessageCommand().also {
                it.notifyType = status.status
                it.turntableStatus = status
            })
        }
    }

    /** The page is gone: the room's messages and requests are let go, and the round kept is dropped. */
    fun release() {
        roomViewModel.removeMessageHandler(this)
        disposables.clear()
        AppHolder.getRoomManager().setTurntableStatus(null)
    }
}
