package com.lorrenia.ktvlib.base.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.PartyBaseActivity
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import partyroom.AppHolder

/**
 * A party room's mode page (KTV, multi-seat, game, ...), the one child that arch.NewContentFragment shows in
 * the room and swaps when the room's mode changes. No file of the first commit holds it: written from
 * NewContentFragment's calls and its subclasses' (FeedUnsupportModeFragment, MultiSeatRoomFragment,
 * KtvFragment, BaseGameRoomFragment, HeartbeatChorusGameFragment).
 */
abstract class RoomModeFragment : PartyBaseFragment() {

    protected var showyFragment: Fragment? = null

    /** What a leave waits on (the game page's, set on its first prepareLeaveRoom). */
    protected var gameLoadingLiveData: MutableLiveData<Boolean>? = null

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

    open fun releaseEffects() {
        onRoomRelease()
    }

    open fun onRoomRelease() {}

    fun dispatchWindowFocusChanged(hasFocus: Boolean) {
        onHostWindowFocusChanged(hasFocus)
    }

    open fun onHostWindowFocusChanged(hasWindowFocus: Boolean) {}

    /** The views the room's effects animate over. */
    protected open fun collectAnimationViews(): List<View> = getOverlayViews()

    open fun getOverlayViews(): List<View> = emptyList()

    open fun isMultiSeatRoom(): Boolean = false

    /** The room shows small, as the room feed's card (view type 2), not on its own page: the pages hide their bars. */
    fun isFloatingMode(): Boolean = viewType() == 2

    fun roomMode(): Int = roomBean().roomMode

    fun roomId(): Long = currentRoomId()

    fun <T : Fragment> createChildFragment(clazz: Class<T>): T = createFragment(clazz)

    fun sendRoomMessage(what: Int, obj: Any? = null) = sendMessage(what, obj)

    // The names the game page (game.ui.fragment.BaseGameRoomFragment) calls on its base.
    val roomBean: RoomBean get() = roomBean()

    /** The room's data, which holds the room's game status. */
    val gameProvider get() = roomManager

    /** The room page's presenter, which loads the room. */
    val roomPresenter get() = (activity as PartyBaseActivity<*, *>).presenter() as partyroom.KtvBasePresenter

    fun <T : Fragment> getChildFragment(clazz: Class<T>): T = createFragment(clazz)

    fun <T : Fragment> obtainFragment(clazz: Class<T>): T = createFragment(clazz)

    fun <T : KtvBaseViewModel> getRoomViewModel(clazz: Class<T>): T = obtainViewModel(clazz)

    fun postRoomMessage(what: Int) = sendMessageWhat(what)

    fun onGameStatusSet(what: Int, obj: Any?) = sendMessage(what, obj)

    /** Room messages reach the page only while its view is up. */
    fun canHandleMessage(): Boolean = isViewReady()

    /** The room is shown and joined. */
    fun isRoomReady(): Boolean = isViewReady() && !isRoomEmpty()

    /** A finished game closes the room page. */
    fun tryExitAfterFinish() {
        activity?.finish()
    }

    fun releaseBaseResources() {
        compositeDisposable.e()
    }

    /** A leave waits on the returned value turning true (null: nothing to wait on). */
    open fun prepareLeaveRoom(): LiveData<Boolean>? = null

    open fun shouldUseGameMode(): Boolean = false

    /** Whether the room may be left by a swipe to the next room. */
    open fun enableRoomSwipe(): Boolean = true

    open fun onRoomDestroy() {}

    open fun onJoinRoomCompleted(res: JoinRoomRes) {}

    open fun onRoomRejoined(res: JoinRoomRes) {}

    /** The mode's showy (gift effects) page, once added. */
    fun currentShowyFragment(): Fragment? = showyFragment

    fun updateShowyFragment(fragment: Fragment) {
        showyFragment = fragment
    }

    fun registerShowyFragment(fragment: Fragment) = updateShowyFragment(fragment)

    /**
     * The room's join as the room page hands it to its pages (once joined) is the mode's join, or rejoin; the join is
     * completed once the page has taken it (the game page keeps the room's game on its join, then starts it).
     */
    override fun onJoinRoom(joinRoomRes: JoinRoomRes, isMaster: Boolean, isReconnected: Boolean) {
        super.onJoinRoom(joinRoomRes, isMaster, isReconnected)
        if (isReconnected) {
            onRoomUpdated(joinRoomRes)
        } else {
            onRoomJoined(joinRoomRes)
            onJoinRoomCompleted(joinRoomRes)
        }
    }

    override fun onRoomJoined(res: JoinRoomRes) {
        super.onRoomJoined(res)
        onJoinRoomSuccess(res)
    }

    override fun onRoomUpdated(res: JoinRoomRes) {
        super.onRoomUpdated(res)
        onRejoinRoomSuccess(res)
        onRoomRejoined(res)
    }

    /** The mode's join (or, below, rejoin) is handed on to the room's view models. */
    open fun onJoinRoomSuccess(res: JoinRoomRes) = roomViewModels().forEach { it.onJoinRoomSuccess(res) }

    /** The party room the app was in has been left (the page sets up no child pages then). */
    fun isRoomFinished(): Boolean = config.AppConfig.isRoomFinished()

    /** The mode page has obtained its view models. */
    protected open fun onViewModelsReady() {}

    /** The mode page's view is set up: the room's content page counts the mode as shown. */
    fun onRoomViewReady() = roomViewModel().onRoomModeSwitched()

    open fun onRejoinRoomSuccess(res: JoinRoomRes) = roomViewModels().forEach { it.onRejoinRoomSuccess(res) }

    /** The room's parts that its pages share, as the mode pages call them. */
    protected fun roomComponents() = RoomComponents

    object RoomComponents {
        /** The showy page's effects (its entrance view and task boxes: locator.ServiceLocator's EffectViewModel). */
        fun effectManager(): com.lorrenia.ktvlib.base.viewmodel.EffectViewModel? =
            locator.ServiceLocator.get(com.lorrenia.ktvlib.base.viewmodel.EffectViewModel::class.java)
    }
}
