package partyroom

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.ktv.bean.RoomBean

/** A party room's page as its enter presenter drives it: loading, the room loaded, or a failed load. */
interface KtvRoomView : MvpView {
    fun showLoading()

    fun showRoom(room: RoomBean)

    fun showLoadError()
}
