package com.lorrenia.ktvlib.base.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import partyroom.AppHolder

/**
 * A party room's mode page (KTV, multi-seat, game, ...), the one child that arch.NewContentFragment shows in
 * the room and swaps when the room's mode changes. No file of the first commit holds it: written from
 * NewContentFragment's calls and its subclasses' (FeedUnsupportModeFragment, MultiSeatRoomFragment,
 * KtvFragment, BaseGameRoomFragment, HeartbeatChorusGameFragment).
 */
abstract class RoomModeFragment : PartyBaseFragment() {

    private var showyFragment: Fragment? = null

    /** Whether the room page waits for this mode's release (recycleLiveData turning true) before it goes on. */
    open fun needAsyncRecycle(): Boolean = false

    open fun recycleLiveData(): LiveData<Boolean>? = null

    /** A back press this mode takes before its own back handling. */
    open fun interceptBackPressed(): Boolean = false

    /** The user owns the room (member role 2). */
    open fun isRoomOwner(): Boolean = AppHolder.getMemberRole() == 2

    /** The owner has confirmed closing the room. */
    open fun onCloseRoom() {}

    /** The room page leaves this mode or the room: its effects are released. */
    open fun releaseRoom() {
        releaseEffects()
    }

    open fun releaseEffects() {}

    fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        onHostWindowFocusChanged(hasFocus)
    }

    open fun onHostWindowFocusChanged(hasWindowFocus: Boolean) {}

    /** The views the room's effects animate over. */
    protected open fun collectAnimationViews(): List<View> = emptyList()

    open fun isMultiSeatRoom(): Boolean = false

    fun roomMode(): Int = roomBean().roomMode

    fun roomId(): Long = currentRoomId()

    fun <T : Fragment> createChildFragment(clazz: Class<T>): T = createFragment(clazz)

    fun sendRoomMessage(what: Int, obj: Any?) = sendMessage(what, obj)

    /** The mode's showy (gift effects) page, once added. */
    fun currentShowyFragment(): Fragment? = showyFragment

    fun updateShowyFragment(fragment: Fragment) {
        showyFragment = fragment
    }

    fun registerShowyFragment(fragment: Fragment) = updateShowyFragment(fragment)

    override fun onRoomJoined(res: JoinRoomRes) {
        super.onRoomJoined(res)
        onJoinRoomSuccess(res)
    }

    override fun onRoomUpdated(res: JoinRoomRes) {
        super.onRoomUpdated(res)
        onRejoinRoomSuccess(res)
    }

    open fun onJoinRoomSuccess(res: JoinRoomRes) {}

    open fun onRejoinRoomSuccess(res: JoinRoomRes) {}
}
