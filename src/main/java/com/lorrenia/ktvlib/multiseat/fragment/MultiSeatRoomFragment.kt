/*
 * Runs a multi-seat voice room screen. It inflates the room layout and fills its containers with
 * child fragments in one transaction. It then keeps the room background, the guide, the content
 * padding and the child drawing order in step with event-bus events, LiveData and room messages.
 * Call order matters: onCreateView stores the views; onViewCreated gathers the view models and,
 * unless the device is unsupported or the room is finished, commits the children and subscribes;
 * the join callbacks then request the initial room data through a lazily created TurntableHandler.
 * handleMessage sends four message kinds to that handler and swaps what fills the seat grid's
 * container: the seat grid, a team fight page or a video player page.
 */
package com.lorrenia.ktvlib.multiseat.fragment

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.c
import androidx.fragment.app.i1
import androidx.fragment.app.l
import androidx.fragment.app.r
import androidx.fragment.app.s
import com.lorrenia.ktvlib.PartyBaseActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.base.viewmodel.RoomSkinViewModel as BgSkinViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomSkinViewModel
import com.lorrenia.ktvlib.base.viewmodel.GameToastViewModel as ToastViewModel
import com.lorrenia.ktvlib.bean.GuideTextBean
import com.lorrenia.ktvlib.fragment.MultiVoiceLeoFragment
import com.lorrenia.ktvlib.feature.multivoicesing.MultiVoiceSingFragment
import com.lorrenia.ktvlib.feature.numberbomb.NumberBombFragment
import com.lorrenia.ktvlib.feature.roompk.RoomPkViewModel
import com.lorrenia.ktvlib.fragment.KtvFamilyActivityFragment
import com.lorrenia.ktvlib.fragment.KtvRoomPkFragment
import com.lorrenia.ktvlib.fragment.MultiTurntableFragment
import com.lorrenia.ktvlib.fragment.MultiVoiceMenuFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.multivoice.fragment.MultiVoiceDraggableFloatFragment
import com.lorrenia.ktvlib.multivoice.fragment.MultiVoiceGuideFragment
import com.lorrenia.ktvlib.multivoice.fragment.MultiVoicePendantFragment
import com.lorrenia.ktvlib.view.RoomBgView
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isActivityDestroyed
import com.lorrenia.quasato.core.toolkit.qmui.widget.QMUITranslucentTopBar
import com.lorrenia.quasato.ktv.bean.PartyRoomAnnouncement
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightModeChangeNotify
import com.lorrenia.ktvlib.feature.teamfight.TeamFightCoreFragment
import com.lorrenia.ktvlib.feature.watchvideo.fragment.YouTubePlayerFragment
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.viewmodel.MultiWatchPlayerViewModel
import com.lorrenia.quasato.shared.view.OrderlyRelativeLayout
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import turntable.TurntableHandler
import eventbus.EventBus
import app.ktv.event.BackgroundImageEvent as BgImageEvent
import roomevent.GuideVisibilityEvent
import events.PendantVisibilityEvent
import seat.MicSeatController as TeamFightViewModel
import service.ServiceLocator
import zx.FragmentFactory
import tracking.ModuleTracker
import router.DeepLinkRouter
import stats.ModuleStats

class MultiSeatRoomFragment : RoomModeFragment(), View.OnClickListener {

    private var roomBgView: RoomBgView? = null

    private var orderlyLayout: OrderlyRelativeLayout? = null

    private var contentView: View? = null

    /**
     * Created on first use by getMsgHandler and registered with the room view model there.
     * onDestroy releases it and sets it back to null.
     */
    private var msgHandler: TurntableHandler? = null

    private var infoFragment: MultiSeatRoomInfoFragment? = null

    private var seatFragment: MultiSeatRoomSeatFragment? = null

    private var menuFragment: MultiVoiceMenuFragment? = null

    private var pkFragment: KtvRoomPkFragment? = null
    private var turntableFragment: MultiTurntableFragment? = null
    private var familyActivityFragment: KtvFamilyActivityFragment? = null
    private var leoFragment: MultiVoiceLeoFragment? = null

    /**
     * Taken from ServiceLocator rather than from obtainViewModel, unlike the three view models
     * below it. onRoomRelease uses it.
     */
    private var roomStateModel: TeamFightViewModel? = null

    private var skinViewModel: RoomSkinViewModel? = null

    private var bgSkinViewModel: BgSkinViewModel? = null

    private var roomPkViewModel: RoomPkViewModel? = null
    /**
     * Shared with the PK and turntable fragments when they are created, so it must exist before
     * them to be linked.
     */
    private var pendantFragment: MultiVoicePendantFragment? = null
    private var draggableFloatFragment: MultiVoiceDraggableFloatFragment? = null
    private var singFragment: MultiVoiceSingFragment? = null

    private var numberBombFragment: NumberBombFragment? = null

    private var guideFragment: MultiVoiceGuideFragment? = null

    /**
     * Set in onCreateView; onViewCreated logs the milliseconds elapsed since then.
     */
    private var createTime = 0L

    /**
     * The page that stands in the seat grid's place, with its own seats: the team fight round's page while the room's
     * team fight is on (700248), the watch-video page while its video is open (780001); null: the seat grid.
     */
    private var seatAreaPage: PartyBaseFragment? = null

    private fun addChatFragment(transaction: FragmentTransaction) {
        val chatFragment = createChildFragment(MultiSeatRoomChatFragment::class.java)
        transaction.s(R.id.mm, chatFragment)
    }

    /**
     * Like the other add helpers, this creates the child once and hands the cached instance to
     * each later transaction, so repeated calls reuse the same fragment.
     */
    private fun addMenuFragment(transaction: FragmentTransaction) {
        if (menuFragment == null) {
            menuFragment = createChildFragment(MultiVoiceMenuFragment::class.java)
        }
        transaction.s(R.id.rm, menuFragment!!)
    }

    private fun addPkFragment(transaction: FragmentTransaction) {
        if (pkFragment == null) {
            pkFragment = createChildFragment(KtvRoomPkFragment::class.java)
            // The PK fragment gets the pendant as its listener only if the pendant already exists.
            // In room mode 1, commitChildFragments adds the pendant before this runs; in other
            // modes no listener is set.
            if (pendantFragment != null) {
                pkFragment!!.setPkListener(pendantFragment!!)
            }
        }
        transaction.s(R.id.lm, pkFragment!!)
    }

    private fun addSeatFragment(transaction: FragmentTransaction) {
        if (seatFragment == null) {
            seatFragment = createChildFragment(MultiSeatRoomSeatFragment::class.java)
        }
        transaction.s(R.id.um, seatFragment!!)
    }

    private fun addTurntableFragment(transaction: FragmentTransaction) {
        if (turntableFragment == null) {
            turntableFragment = createChildFragment(MultiTurntableFragment::class.java)
            // This needs pendantFragment to be non-null. commitChildFragments meets that by adding
            // the pendant before the turntable.
            turntableFragment!!.bindPendantFragment(pendantFragment!!)
        }
        transaction.s(R.id.ym, turntableFragment!!)
    }

    private fun addLeoFragment(transaction: FragmentTransaction) {
        if (leoFragment == null) {
            leoFragment = createChildFragment(MultiVoiceLeoFragment::class.java)
        }
        transaction.s(R.id.qm, leoFragment!!)
    }

    private fun addPendantFragment(transaction: FragmentTransaction) {
        if (pendantFragment == null) {
            pendantFragment = createChildFragment(MultiVoicePendantFragment::class.java)
        }
        transaction.s(R.id.No, pendantFragment!!)
    }

    private fun addDraggableFloatFragment(transaction: FragmentTransaction) {
        if (draggableFloatFragment == null) {
            draggableFloatFragment = createChildFragment(MultiVoiceDraggableFloatFragment::class.java)
        }
        transaction.s(R.id.H4, draggableFloatFragment!!)
    }

    private fun addSingFragment(transaction: FragmentTransaction) {
        if (singFragment == null) {
            singFragment = createChildFragment(MultiVoiceSingFragment::class.java)
        }
        transaction.s(R.id.wm, singFragment!!)
    }

    private fun addNumberBombFragment(transaction: FragmentTransaction) {
        if (numberBombFragment == null) {
            numberBombFragment = createChildFragment(NumberBombFragment::class.java)
        }
        transaction.s(R.id.sm, numberBombFragment!!)
    }

    /** Puts [page] in the seat grid's place, or the seat grid back for null. */
    private fun showInSeatArea(page: PartyBaseFragment?) {
        // If the seat grid is already shown and null is asked for, nothing is committed.
        if (page == null && seatAreaPage == null) return
        seatAreaPage = page
        val transaction = childFragmentManager.beginTransaction()
        if (page == null) {
            // Going back to the grid reuses the cached seatFragment through addSeatFragment
            // instead of creating a new one.
            addSeatFragment(transaction)
        } else {
            transaction.replace(R.id.um, page)
        }
        // This allows state loss, so a swap that arrives by message after state is saved is still
        // committed.
        transaction.commitAllowingStateLoss()
    }

    /** The room's team fight was opened (its round's page, of the notify's fight type, takes the seats' place) or closed. */
    private fun onTeamFightModeChanged(notify: TeamFightModeChangeNotify) {
        // Guards against repeated notifies. An open notify while the team fight page is already
        // shown does nothing, and a close notify while another page or the grid is shown does
        // nothing.
        val shown = seatAreaPage is TeamFightCoreFragment
        if (notify.isTeamFightOpen() && !shown) {
            val page = createChildFragment(TeamFightCoreFragment::class.java)
            TeamFightCoreFragment.setFightArgs(page, null, notify.fightType)
            showInSeatArea(page)
        } else if (!notify.isTeamFightOpen() && shown) {
            showInSeatArea(null)
        }
    }

    /** The watch-video entry or the player's close: the player page opens in the seats' place, or closes. */
    private fun toggleWatchVideo() {
        // This flips based on what is in place. On the first call, seatAreaPage is null, so open
        // is true and a new player page is shown. If the team fight page is in place, open is also
        // true and the player page replaces it. A second call puts back the seat grid.
        val open = seatAreaPage !is YouTubePlayerFragment
        showInSeatArea(if (open) createChildFragment(YouTubePlayerFragment::class.java) else null)
        // Publishes whether the player page is now open, through the shared
        // MultiWatchPlayerViewModel.
        ServiceLocator.get(MultiWatchPlayerViewModel::class.java).getRoomModeState().value = open
    }

    private fun addInfoFragment(transaction: FragmentTransaction) {
        if (infoFragment == null) {
            infoFragment = createChildFragment(MultiSeatRoomInfoFragment::class.java)
        }
        transaction.s(R.id.g6, infoFragment!!)
    }

    private fun showGuide(guideText: List<GuideTextBean>) {
        // Only one guide is kept at a time. While one exists, later show events, even with
        // different texts, leave it unchanged until hideGuide clears the field.
        if (guideFragment == null) {
            val transaction = childFragmentManager.beginTransaction()
            guideFragment = MultiVoiceGuideFragment.newInstance(guideText)
            // The guide goes in the f6 container under the tag "guideFragment".
            transaction.c(R.id.f6, guideFragment!!, "guideFragment")
            transaction.l()
        }
    }

    /**
     * Does nothing when no guide is shown. Setting the field to null lets the next show event
     * build a fresh guide from its own texts.
     */
    private fun hideGuide() {
        guideFragment?.also {
            val transaction = childFragmentManager.beginTransaction()
            transaction.r(it)
            transaction.l()
            guideFragment = null
        }
    }

    private fun addFamilyActivityFragment(transaction: FragmentTransaction) {
        if (familyActivityFragment == null) {
            familyActivityFragment = createChildFragment(KtvFamilyActivityFragment::class.java)
        }
        transaction.s(R.id.tm, familyActivityFragment!!)
    }

    private fun addShowyFragment(transaction: FragmentTransaction) {
        // The showy fragment is kept by the base class through currentShowyFragment and
        // updateShowyFragment rather than in a field here.
        if (currentShowyFragment() == null) {
            updateShowyFragment(createChildFragment(MultiSeatRoomShowyFragment::class.java))
        }
        transaction.s(R.id.pm, currentShowyFragment()!!)
    }

    /**
     * commit子页面
     */
    private fun commitChildFragments() {
        // All the children go into one transaction, which is finished by the same l() call that
        // showGuide and hideGuide use.
        val transaction = childFragmentManager.beginTransaction()
        addSeatFragment(transaction)
        addChatFragment(transaction)
        // The seat grid, chat and PK fragments are added in every room mode; the rest are added
        // only in room mode 1. The pendant must come before the turntable, which needs it.
        if (roomMode() == 1) {
            addMenuFragment(transaction)
            addInfoFragment(transaction)
            addPendantFragment(transaction)
            addDraggableFloatFragment(transaction)
            addSingFragment(transaction)
            addFamilyActivityFragment(transaction)
            addTurntableFragment(transaction)
            addLeoFragment(transaction)
            addShowyFragment(transaction)
            addNumberBombFragment(transaction)
        }
        addPkFragment(transaction)

        transaction.l()
    }

    /**
     * Returns an empty list (the 1 is only the initial capacity).
     */
    protected override fun collectAnimationViews(): List<View> {
        return ArrayList(1)
    }

    override fun isMultiSeatRoom(): Boolean {
        return true
    }

    override fun onBackPressed(): Boolean {
        try {
            // If there is no activity, or it is destroyed, the back press is not consumed.
            val activity = activity as PartyBaseActivity<*, *>?
            if (activity == null || activity.isActivityDestroyed()) {
                return false
            }
            // The family-activity and Leo children get the back press first, in that order. After
            // them, the child fragment manager's i1() result decides. Any exception means the back
            // press is not handled.
            if (familyActivityFragment?.onBackPressed() == true) return true
            if (leoFragment?.onBackPressed() == true) return true
            return childFragmentManager.i1()
        } catch (e: Exception) {
            return false
        }
    }

    private fun getMsgHandler(): TurntableHandler {
        if (msgHandler == null) {
            msgHandler = TurntableHandler(roomViewModel())
            // The handler is registered only when it is created. After onDestroy clears it, a
            // later call would create and register a new one.
            roomViewModel().addMessageHandler(msgHandler!!)
        }
        return msgHandler!!
    }

    /**
     * Clicks are ignored; nothing here sets this fragment as a listener.
     */
    override fun onClick(v: View) {
    }

    override fun releaseEffects() {
        roomComponents().effectManager()?.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        createTime = System.currentTimeMillis()
        val view = inflater.inflate(R.layout.W2, container, false)
        roomBgView = view.findViewById(R.id.Yr)
        orderlyLayout = view.findViewById(R.id.Ls)
        // This is the chat fragment's container (the same mm id), whose top padding
        // updateContentPadding changes.
        contentView = view.findViewById(R.id.mm)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        msgHandler?.also {
            it.release()
            msgHandler = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The PK flag is set to false before the base class's onViewCreated runs.
        val pkViewModel = this.obtainViewModel(RoomPkViewModel::class.java).also {
            it.pkEnabledData.value = false
        }
        super.onViewCreated(view, savedInstanceState)
        // Only room mode 2 updates the padding of the translucent top bar.
        if (roomMode() == 2) {
            view.findViewById<QMUITranslucentTopBar>(R.id.Dw).updatePadding()
        }
        roomStateModel = ServiceLocator.get(TeamFightViewModel::class.java)
        skinViewModel = this.obtainViewModel(RoomSkinViewModel::class.java)
        bgSkinViewModel = this.obtainViewModel(BgSkinViewModel::class.java)
        roomPkViewModel = pkViewModel

        onViewModelsReady()

        FragmentFactory.log("MultiVoiceFragment#onViewCreated:${System.currentTimeMillis() - createTime}")

        ModuleStats.recordModule("ktv")

        // On unsupported devices, a toast is shown and the method returns. No children are
        // committed, message 740009 is not sent, and onRoomViewReady is not called.
        if (ScreenUtils2.isUnsupportedDevice()) {
            this.obtainViewModel(ToastViewModel::class.java).showToast(SharedResourceR.string.oQ)
            return
        }
        // A finished room skips the children, subscriptions and observers, but still sends 740009
        // and reaches onRoomViewReady.
        if (!isRoomFinished()) {
            setupChildOrder()
            subscribeEvents()
            observeLiveData()
        }
        sendRoomMessage(740009, null)
        onRoomViewReady()
    }

    private fun setupChildOrder() {
        commitChildFragments()
        orderlyLayout!!.setChildrenDrawingOrderEnabled(true)
        // The lookup is built from the container's index at setup time and is used only while
        // drawing order is enabled, which handleTurntableMessage switches.
        val manageSeatButtonIndex = orderlyLayout!!.indexOfChild(orderlyLayout!!.findViewById<View>(R.id.ym))
        // 转盘容器最后绘制，其余子 View 依次后移
        orderlyLayout!!.childOrderLookup = OrderlyRelativeLayout.ChildOrderLookup { orderlyRelativeLayout, childCount, i ->
            if (i == childCount - 1) {
                // Worked example: with 5 children and the container at index 2, draw positions 0
                // to 4 map to children 0, 1, 3, 4, 2.
                manageSeatButtonIndex
            } else if (i < manageSeatButtonIndex) {
                i
            } else {
                i + 1
            }
        }
    }

    private fun subscribeEvents() {
        addDisposable(EventBus.instance().toObservable(BgImageEvent::class.java).observeOn(q71.a_2.a()).subscribe {
            val roomBean: RoomBean? = roomViewModel().currentRoom()
            if (roomBean != null) {
                // An event with a background sets the room's bgImg to its icon; an event without
                // one clears bgImg. Either way, the view reloads with the room's cover as the
                // second image. Nothing happens when there is no current room.
                if (it.bgImgBean != null) {
                    roomBean.bgImg = it.bgImgBean?.icon
                } else if (it.bgImgBean == null) {
                    roomBean.bgImg = null
                }
                setRoomBg(roomBean.bgImg, roomBean.coverImage)
            }
        })
        addDisposable(EventBus.instance().toObservable(GuideVisibilityEvent::class.java).observeOn(q71.a_2.a()).subscribe {
            if (it.shouldShow()) {
                showGuide(it.guideTexts())
            } else {
                hideGuide()
            }
            // The content padding follows the guide's visibility even when an existing guide is
            // left in place.
            updateContentPadding(it.shouldShow())
        })
        addDisposable(EventBus.instance().toObservable(PendantVisibilityEvent::class.java).observeOn(q71.a_2.a()).subscribe {
            updateContentPadding(it.shouldShow())
        })
    }

    /**
     * The 50dp top padding applies whenever the guide or pendant event says to show, and is
     * removed on any hide event. The last event received decides.
     */
    private fun updateContentPadding(isShow: Boolean) {
        if (isShow) {
            contentView!!.setPadding(0, ResourceUtils.dp2px(50), 0, 0)
        } else {
            contentView!!.setPadding(0, 0, 0, 0)
        }
    }

    private fun observeLiveData() {
        bgSkinViewModel!!.bgSkinData().observe(viewLifecycleOwner) { bgSkin ->
            setRoomBg(bgSkin.roomBgUrl, bgSkin.roomCover)
        }
        // A null room extra is skipped. Otherwise its skins are applied with false as the second
        // argument.
        roomViewModel().getRoomExtraLiveData().observe(viewLifecycleOwner) { roomExtraBean ->
            roomExtraBean?.also {
                skinViewModel!!.applyRoomSkins(it.ktvRoomSkinsBean, false)
            }
        }
    }

    private fun setRoomBg(url: String?, blurUrl: String?) {
        roomBgView!!.loadBackground(url, blurUrl)
    }

    override fun onJoinRoomCompleted(res: JoinRoomRes) {
        super.onJoinRoomCompleted(res)
        // Marks the room ready, then requests data. The request goes through getMsgHandler, which
        // creates the handler if this is the first use.
        ModuleTracker.markRoomReady()
        // 请求初始化数据
        requestInitialData()
    }

    private fun requestInitialData() {
        getMsgHandler().requestRoomData("initiative")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }
    override fun onRoomRelease() {
        super.onRoomRelease()
        // The room state model is switched off only when KtvRoomManager still holds a mic
        // controller for this room.
        if (KtvRoomManager.micController(roomId()) != null) {
            roomStateModel?.setActive(false)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The base class always handles the message first. This fragment acts on it only while it
        // is added and has a view, so that view fields and child transactions are valid.
        if (!isAdded || view == null) {
            return
        }

        when (msg.what) {

            720002 -> {
                // For this case and the other TurntableHandler cases, msg.obj must carry a nested
                // Message, which is passed on as is.
                getMsgHandler().onAudienceMessage(msg.obj as Message)
            }

            720008 -> {
                getMsgHandler().onHolidayMessage(msg.obj as Message)
            }

            720012 -> {
                getMsgHandler().onTurntableSendMessage(msg.obj as Message)
            }

            900401 -> {
                val message = msg.obj as RoomMessageCommand
                // Only tinyType 9 is handled: its JSON content is read as an announcement. The
                // room's notice is updated only when a current room exists and the parse returns a
                // value.
                if (message.tinyType == 9) {
                    val roomBean = roomViewModel().currentRoom()
                    val content =
                            JsonUtils.parseJson(message.tinyContent, PartyRoomAnnouncement::class.java)
                    if (roomBean != null && content != null) {
                        roomBean.announcement = content.notice
                    }
                }
            }

            720006 -> {
                getMsgHandler().onTurntableMessage(msg.obj as Message)
            }

            900404 -> {
                handleTurntableMessage(msg.obj as RoomMessageCommand)
            }

            720203 -> {
                // msg.obj must be a String deep link, which is opened against the current
                // activity.
                val deepLink = msg.obj as String
                DeepLinkRouter.open(activity, deepLink)
            }

            700248 -> {
                (msg.obj as? TeamFightModeChangeNotify)?.let { onTeamFightModeChanged(it) }
            }

            780001 -> {
                // Each 780001 flips the video page, so two messages in a row open it and then
                // close it.
                toggleWatchVideo()
            }
        }
    }

    private fun handleTurntableMessage(turntableCommand: RoomMessageCommand) {
        val type = turntableCommand.notifyType
        var selected = false
        // Only notify types 0 to 4 are considered. Any other type, or a missing status, leaves the
        // drawing order unchanged.
        if (type == 0 || type == 1 || type == 2
                || type == 3 || type == 4) {
            val status = turntableCommand.turntableStatus
            if (status != null) {
                // The current user counts as selected if their uid, as a string, is among the game
                // users or the out users. A null list counts as no match.
                selected =
                        status.gameUsers?.any { UserManager.isCurrentUser("${it.uid}") } == true || status.outUsers?.any { UserManager
                                .isCurrentUser("${it.uid}") } == true
                // Custom drawing order, which puts the turntable container last, is on only while
                // the current user takes part. Otherwise the default order is used.
                orderlyLayout!!.setChildrenDrawingOrderEnabled(selected)
            }
        }
    }

    companion object {

    }

    override fun onJoinRoomSuccess(res: JoinRoomRes) {
        super.onJoinRoomSuccess(res)
        // After a successful join, the room's session in KtvRoomManager is marked as joined.
        KtvRoomManager.session(roomId()).setJoined(true)
    }

    override fun onRejoinRoomSuccess(res: JoinRoomRes) {
        super.onRejoinRoomSuccess(res)
    }
}
