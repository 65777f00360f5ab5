package js

import androidx.recyclerview.widget.RecyclerView
import bus.AppEventBus
import chattag.ChatCommentTagProvider
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import live.event.AtUserEvent

/**
 * A chorus room chat row with a sender: the sender's tail lights before the name (the room
 * identity and trial marks) and after it (the rest of the room chat's lights); a tap opens the
 * sender's card in the room, a long press mentions the sender.
 */
abstract class BaseChorusItemViewBinder<T, VH : RecyclerView.ViewHolder> : BaseItemViewBinder<T, VH>() {

    protected fun bindTailLightPreView(roomId: Long, view: TailLightView, user: UserInfo?) {
        view.setTailLights(ChatCommentTagProvider.getTailLights(SCENE, user, null, PRE_TYPES, null), false)
    }

    protected fun bindTailLight(roomId: Long, view: TailLightView, user: UserInfo?) {
        view.setTailLights(ChatCommentTagProvider.getTailLights(SCENE, user, null, null, PRE_TYPES), false)
    }

    /** Any failure is printed, so a tap never breaks the list. */
    protected fun openProfile(roomId: Long, user: UserInfo?) {
        try {
            user ?: return
            val event = ShowUserDialogEvent(user)
            event.from = "public_chat"
            KtvRoomManager.getRoomController(roomId).dispatchEvent(810005, event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun openProfileOnLongClick(roomId: Long, user: UserInfo?) {
        user ?: return
        AppEventBus.getDefault().post(AtUserEvent(user.uid, user.nickName))
    }

    companion object {
        private const val SCENE = "room_chat"
        private val PRE_TYPES = listOf("trial", "room_identity", "trial_prefix")
    }
}
