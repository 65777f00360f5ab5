/*
 * Runs the room header of a KTV party screen: it routes the clicks of a BasicRoomInfoElement to
 * dialogs, popups and routes, and keeps that element in step with room data. The shared view
 * models are fetched in onAttach. onViewCreated then calls bindRoomViewModels,
 * observeBubbleBackgrounds, initRoomData and subscribeEvents in that order, so the LiveData
 * observers are registered before the loads start. Updates also arrive as Android Messages in
 * handleMessage, and as RxBus and login or register events; all of these end in the same update
 * methods. The dialog and popup fields let onDestroyView and the show methods dismiss earlier
 * instances.
 */
package com.lorrenia.ktvlib.base.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import alert.AlertDialogHelper
import callback.RoomInfoActions
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.KtvRouter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.base.viewmodel.CommonViewModel
import com.lorrenia.ktvlib.base.viewmodel.MenuIconType
import com.lorrenia.ktvlib.base.viewmodel.MenuIconViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomInfoViewModel
import com.lorrenia.ktvlib.base.viewmodel.SeatViewModel
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.common.view.BasicRoomInfoElement
import com.lorrenia.ktvlib.dialog.KtvRoomAnnouncementDialogFragment
import com.lorrenia.ktvlib.dialog.RewardsDialog
import com.lorrenia.ktvlib.feature.inviteuser.bean.GetRewardsLimitNotify
import com.lorrenia.ktvlib.feature.inviteuser.bean.GetUserInviteDialogContentRes
import com.lorrenia.ktvlib.feature.inviteuser.bean.NewUserInvitationTask
import com.lorrenia.ktvlib.feature.inviteuser.fragment.InviteUserDialogFragment
import com.lorrenia.ktvlib.feature.inviteuser.viewmodel.NewUserInvitationViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.fragment.TaskProgressDialogFragment
import com.lorrenia.ktvlib.fragment.UserInfoAdvanceFragment
import com.lorrenia.ktvlib.game.bean.response.MatchGameEntryRsp
import com.lorrenia.ktvlib.game.ui.fragment.MatchGameIntroDialogFragment
import com.lorrenia.ktvlib.game.viewmodel.MatchGameViewModel
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.feature.onlineuser.fragment.KtvOnlineUserContainerFragment
import com.lorrenia.ktvlib.utils.PartyUtils
import com.lorrenia.ktvlib.utils.RoomInfoLogger
import com.lorrenia.ktvlib.view.CallbackCountdownPopup
import com.lorrenia.ktvlib.view.OnlineUserPopup
import com.lorrenia.ktvlib.view.RoomInfoPopup
import com.lorrenia.ktvlib.view.dialog.FollowRoomOwnerDialog
import com.lorrenia.ktvlib.view.dialog.KtvRoomBasicInfoDialogFragment
import com.lorrenia.ktvlib.viewmodel.KtvRoomViewModel
import com.lorrenia.ktvlib.viewmodel.RoomTagOperateViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExpBean
import com.lorrenia.quasato.ktv.bean.RoomExpBuff
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.ktv.bean.RoomGatherDesc
import com.lorrenia.quasato.online.bean.GetRewardsBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as EventReporter
import command.RoomCommandViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import logging.LogRecorder
import matchgame.MatchGameEntryHelper
import pagelog.PageInfoProvider
import party.PartyManager
import partyevent.DismissOnlineUserListEvent
import partyevent.FollowUserEvent
import app.prefs.AppPrefs
import roomdata.RoomManager
import roomevent.RoomEvent
import app.ktv.event.RoomRelationEvent
import roomevent.ShowFollowPopupEvent
import rxbus.RxBus
import rxbus.RxUtils
import songplayer.SongPlayerViewModel
import store.ActionQueue
import store.QueueAction
import store.ViewModelLocator
import userinfo.UserInfoCache
import usermanager.UserManager

/**
 * 处理房间信息的基础逻辑
 */
abstract class BaseRoomInfoFragment : PartyBaseFragment(), BasicRoomInfoElement.Callback,
    RoomInfoActions {

    companion object

    /**
     * 房间信息ViewModel
     */
    private var roomInfoViewModel: RoomInfoViewModel? = null

    /**
     * Attached to the host activity in bindRoomViewModels and released in onDestroyView.
     */
    private var commonViewModel: CommonViewModel? = null

    /**
     * 唱歌ViewModel
     */
    private var songPlayerViewModel: SongPlayerViewModel? = null

    /**
     * Gives the gather description and is refreshed by refreshRoomViewModel and
     * onRoomExtraUpdated.
     */
    private var gatherViewModel: KtvRoomViewModel? = null

    /**
     * 邀新活动 ViewModel
     */
    private var inviteUserViewModel: NewUserInvitationViewModel? = null

    /**
     * Gets every RoomMessageCommand that handleMessage unpacks, right after the invite view model
     * gets it.
     */
    private var commandViewModel: RoomCommandViewModel? = null

    /**
     * Holds only the gather-description dialog, so onDestroyView can dismiss it; the rewards-limit
     * dialog is never stored here.
     */
    private var confirmDialog: Dialog? = null

    /**
     * 完整的用户列表
     */
    private var onlineUserFragment: KtvOnlineUserContainerFragment? = null
    /**
     * Tracks one invite dialog at a time; showInviteDialog dismisses the old one before it stores
     * a new one.
     */
    private var inviteDialogFragment: InviteUserDialogFragment? = null

    /**
     * Set by showOnlineUserPopup and cleared by dismissOnlineUserPopup, which runs from
     * onDestroyView, unbindOnlineData and showOnlineUserList.
     */
    private var onlineUserPopup: OnlineUserPopup? = null

    /**
     * The room tag tip; showRoomTagPopup checks its isShowing so that two tips do not stack.
     */
    private var roomTagPopup: CallbackCountdownPopup? = null

    /**
     * Obtained through ViewModelProvider(this) in onAttach rather than through ViewModelLocator,
     * so it is scoped to this fragment.
     */
    private var roomTagViewModel: RoomTagOperateViewModel? = null
    private var matchGameViewModel: MatchGameViewModel? = null
    /**
     * Created lazily the first time the intro anchor is released, then reused for later releases.
     */
    private var matchGameEntryHelper: MatchGameEntryHelper? = null

    /**
     * The pending announcement timer; scheduleAnnouncementCheck disposes the previous one before
     * it starts a new one.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Lets showRoomBasicInfoDialog refuse to open a second dialog while one is still added.
     */
    private var basicInfoDialogFragment: KtvRoomBasicInfoDialogFragment? = null

    private var roomInfoPopup: RoomInfoPopup? = null

    /**
     * The bulletin board background URL from MenuIconViewModel, passed to the announcement dialog;
     * it stays null until that data arrives.
     */
    private var bulletinBoardBg: String? = null

    /**
     * 事件队列
     */
    private val actionQueue by lazy { ViewModelLocator.get(ActionQueue::class.java) }

    /**
     * MenuIconViewModel supplies the bubble and background data, and it also gets every message
     * that reaches handleMessage.
     */
    private val viewModel by lazy { ViewModelLocator.get(MenuIconViewModel::class.java) }

    /**
     * Optional, so every use is null-aware: a layout without this id leaves it null, and the
     * update methods then do nothing.
     */
    protected val basicRoomInfoElement: BasicRoomInfoElement? by bindOptionalView(R.id.basic_room_info_element)

    /**
     * Anchor handed to the match game intro dialog; it points the dialog at the entry icon and
     * shows the entry helper when released.
     */
    private val matchGameIntroListener = object : MatchGameIntroDialogFragment.IntroAnchor {
        override fun release() {
            if (matchGameEntryHelper == null) {
                // The helper's text is the entry description at the moment of the first release,
                // and later releases reuse that helper.
                matchGameEntryHelper = MatchGameEntryHelper.create(
                    requireContext(),
                    matchGameViewModel?.getEntryData()?.value?.desc
                )
            }
            // Shows the helper only when the entry icon exists and the context is still valid.
            basicRoomInfoElement?.ivMatchGameEntry?.let {
                if (context.isValidContext()) matchGameEntryHelper?.showAt(it)
            }
        }

        override fun getAnchorView(): View? = basicRoomInfoElement?.ivMatchGameEntry
    }

    /**
     * 主页面 view
     */
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    abstract fun getLogParams(): Map<String, Any>

    /**
     * All view models are fetched here, before any view exists, so handleMessage and the callbacks
     * can reach them at once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        roomInfoViewModel = ViewModelLocator.get(RoomInfoViewModel::class.java)
        // The song player view model is created with this fragment as its owner, while the others
        // come from ViewModelLocator.get.
        songPlayerViewModel = ViewModelLocator.getOrCreate(SongPlayerViewModel::class.java, this)
        gatherViewModel = ViewModelLocator.get(KtvRoomViewModel::class.java)
        inviteUserViewModel = ViewModelLocator.get(NewUserInvitationViewModel::class.java)
        commandViewModel = ViewModelLocator.get(RoomCommandViewModel::class.java)
        roomTagViewModel = ViewModelProvider(this).get(RoomTagOperateViewModel::class.java)
        commonViewModel = ViewModelLocator.get(CommonViewModel::class.java)
        matchGameViewModel = ViewModelLocator.get(MatchGameViewModel::class.java)
    }

    /**
     * The content view is left to the subclass through createContentView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = createContentView(inflater, container, savedInstanceState)


    /**
     * Dismisses every dialog and popup that depends on this view and releases the common view
     * model, so none of them outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissOnlineUserPopup()
        confirmDialog?.dismiss()
        matchGameEntryHelper?.dismiss()
        dismissInviteDialog()
        dismissRoomTagPopup()
        commonViewModel?.release()
    }


    /**
     * The order matters: observers and the element's callback are bound before initRoomData starts
     * the loads and subscribeEvents subscribes to the events.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindRoomViewModels()
        observeBubbleBackgrounds()
        initRoomData()
        subscribeEvents()
    }

    /**
     * 监听气泡背景变化
     */
    protected open fun observeBubbleBackgrounds() {
        // The pair is destructured into type and URL; only a BULLETIN_BOARD_BG value is kept, and
        // other types are ignored.
        viewModel.getBackgroundData().observe(viewLifecycleOwner) { (type, url) ->
            when (type) {
                MenuIconType.BULLETIN_BOARD_BG -> bulletinBoardBg = url
            }
        }

        // Only MSG_BUBBLE_BG URLs are passed on to the room manager.
        viewModel.getBubbleData().observe(viewLifecycleOwner) { (type, url) ->
            when (type) {
                MenuIconType.MSG_BUBBLE_BG -> roomManager.setMsgBubbleBg(url)
            }
        }
    }

    /**
     * 当前是否在唱歌
     */
    open fun isCurrentSinger(userInfo: UserInfo): Boolean =
        Singer.isSingerSinging(getRoomDataManager().getCurrentSinger()) &&
            getRoomDataManager().getCurrentSinger()?.uid == userInfo.uid

    /**
     * 打开房间资料
     */
    fun openRoomProfile() {
        // Does nothing when the fragment is detached or no room bean is loaded.
        context?.let { context ->
            roomManager.getRoomBean()?.let { room ->
                KtvRouter.openRoomProfile(
                    context,
                    room.id,
                    LogRecordBean.obtain("party_room", "", 0)
                )
            }
        }
    }

    /**
     * 发送follow事件
     */
    open fun sendFollowEvent(userInfo: UserInfo) {
        // Quietly drops the follow when the view is not ready or when PartyUtils.checkNeedLogin
        // returns true; otherwise the follow is posted on RxBus for other listeners.
        if (!isViewReady()) {
            return
        }
        if (PartyUtils.checkNeedLogin(context)) {
            return
        }
        RxBus.getDefault().post(FollowUserEvent(userInfo.uid, userInfo.nickName))
    }

    /**
     * 房间资料点击
     */
    override fun onRoomProfileClick() {
        openRoomProfile()
    }

    /**
     * 房间信息点击
     */
    override fun onRoomInfoClick() {
        logRoomEvent("room_information")
        showRoomBasicInfoDialog()
    }

    /**
     * 房主点击事件
     */
    override fun onCreatorClick() {
        // Needs both a loaded room and a cached user for creatorId; a null creatorName is passed
        // as an empty string.
        val room = roomManager.getRoomBean() ?: return
        val userInfo = UserInfoCache.getInstance()
            .getUserInfo(room.creatorId, room.creatorName ?: "") ?: return
        // Opens the card with an empty source and as an in-room user, so isCurrentSinger decides
        // the gift icon.
        showUserInfoCard(userInfo, "", false)
    }

    /**
     * 公屏用户点击事件
     */
    open fun onPublicChatUserClick(user: UserInfo) {
        // Tags the card with source "public_chat"; the gift icon again falls back to
        // isCurrentSinger.
        showUserInfoCard(user, "public_chat", false)
    }

    override fun onInviteClick() {
        // The click is sent as a message rather than handled here; handleMessage below has no
        // branch for this code.
        sendMessage(810023)
    }

    /**
     * 刷新房间VM
     */
    protected fun refreshRoomViewModel() {
        gatherViewModel?.refresh()
    }

    protected fun logRoomEvent(eventName: String) {
        // Adds the subclass's getLogParams to every click log, together with the current page
        // name.
        LogRecorder.getInstance().recordClick(getCurrentPageName(), eventName, null, getLogParams())
    }

    override fun showRoomAnnouncement(fromBoard: Boolean) {
        // The dialog gets the current bulletin background, which may still be null.
        val fragment = KtvRoomAnnouncementDialogFragment.newInstance(fromBoard, bulletinBoardBg)
        fragment.safeShow(childFragmentManager, "fm_room_announcement_dialog")
        // The provider is attached after safeShow and reads the element's announcement rect on
        // each call, so the anchor follows later layout changes and is null without the element.
        fragment.setRectProvider(object : KtvRoomAnnouncementDialogFragment.Provider {
            override fun getAnchorRect(): Rect? {
                return basicRoomInfoElement?.roomAnnouncementViewRect
            }
        })
    }

    override fun onRoomSettingsClick() {
        // Room settings are opened through the shared SeatViewModel, passing this fragment's
        // context.
        ViewModelLocator.get(SeatViewModel::class.java).openRoomSetting(context)
    }

    /**
     * 在线用户数更新
     */
    open fun updateOnlineUserNum(num: Int) {
        basicRoomInfoElement?.setOnlineUserNum(num)
    }

    /**
     * 在线数样式更新
     */
    open fun updateOnlineUserStyle(isGreen: Boolean) {
        basicRoomInfoElement?.setOnlineUserNumStyle(isGreen)
    }

    /**
     * VM刷新房间信息时调用的方法
     */
    protected fun updateRoomInfo(roomBean: RoomBean) {
        // Refreshes the room ID, owner, experience, star light and online count in one pass; star
        // light and count come from the managers, not from roomBean.
        updateRoomId(roomBean)
        // The owner is updated only when userID parses as a Long: "1024" gives 1024, while "abc"
        // or null skips the owner update.
        roomBean.owner?.userID?.toLongOrNull()?.let {
            updateRoomOwnerId(it)
        }
        updateRoomExp(roomBean.exp)
        updateStarLight(roomManager.getStarLight())
        updateOnlineUserNum(PartyManager.getRoomManager().getOnlineUserCount())
    }

    open fun updateRoomOwnerId(roomId: Long) {
        // This base version ignores the ID and only asks the element to reload the owner info.
        basicRoomInfoElement?.updateOwnerInfo()
    }

    override fun onOnlineUserClick() {
        openOnlineUserList()
    }

    override fun onRoomIdClick() {
        // The room ID panel is shown in the activity's fragment manager, so it is not tied to this
        // fragment's children.
        if (!isViewReady()) {
            return
        }
        PartyUtils.showRoomIdPanel(context, activity?.supportFragmentManager, getRoom().id)
        RoomInfoLogger.logRoomIdClick()
    }

    /**
     * 房主等级更新
     */
    open fun updateOwnerLevelImage(roomBean: RoomBean?) {
        basicRoomInfoElement?.setRoomOwnerLevelProfileImage(roomBean?.levelImage)
    }

    /**
     * 星光钻更新
     */
    open fun updateStarLight(num: Long) {
        basicRoomInfoElement?.setStarLight(num)
    }

    /**
     * Empty hook for subclasses; it is fed by the song info LiveData bound in bindRoomViewModels.
     */
    open fun onMultiPlayerSongInfo(info: MultiPlayerSongInfo?) {

    }

    open fun setSwitchRoomModeVisible(visible: Boolean) {
        basicRoomInfoElement?.setSwitchRoomModeVisible(visible)
    }

    fun stopSongPlayer() {
        songPlayerViewModel?.release()
    }

    /**
     * 房间人数更新
     */
    open fun updateMemberCount(count: Int) {
        basicRoomInfoElement?.setMemberCount(count)
    }

    protected fun updateRoomTagModel() {
        // Passes a null ID through when no room bean is loaded.
        roomTagViewModel?.fetchRoomTagInfo(PartyManager.getRoomManager().getRoomBean()?.id)
    }

    override fun onJoinRoomResult(res: JoinRoomRes, switchRoom: Boolean, change: Boolean) {
        super.onJoinRoomResult(res, switchRoom, change)
        // The switch-mode button is recomputed on every join result, whether or not the room
        // changed.
        updateSwitchRoomMode()
        if (change) {
            // The online list opens only on a room change and only when the view model asks for
            // it; its flag is cleared right after, so the list opens once per request.
            if (roomInfoViewModel?.shouldShowOnlineUserList() == true) {
                showOnlineUserList(KtvOnlineUserListExtra().apply {
                    dialogType = 0
                    initTab = roomInfoViewModel?.getOnlineUserInitTab()
                })
                roomInfoViewModel?.setShowOnlineUserList(false)
            }
        }
    }

    fun dismissOnlineUserFragment() {
        // The reference is cleared after S3 is called, so a second call does nothing.
        onlineUserFragment?.S3()
        onlineUserFragment = null
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Messages are ignored until the view is ready. After that, the song player, match game
        // and menu icon view models each see the message before the local switch.
        if (!isViewReady()) {
            return
        }
        songPlayerViewModel?.handleMessage(msg)
        matchGameViewModel?.handleMessage(msg)
        viewModel.handleMessage(msg)
        when (msg.what) {
            // Hands the whole user list to the invite view model.
            700101 -> {
                val userList = msg.obj as MutableList<UserInfo>
                userList.let {
                    inviteUserViewModel?.userListUpdated(it)
                }
            }
            700103 -> {
                // A payload that is not a List is dropped silently.
                val userList = msg.obj as? List<UserInfo>
                userList?.let {
                    onUserListUpdated(it)
                }
            }
            700207 -> {
                (msg.obj as? RoomBean)?.let {
                    // Copies the new level data into the current room, see updateRoomLevel.
                    updateRoomLevel(it)
                }
            }
            700236 -> {
                // Re-fetches the tag info for the current room; the result arrives through the tag
                // status observer.
                roomTagViewModel?.fetchRoomTagInfo(PartyManager.getRoomManager().getRoomBean()?.id)
            }
            700239 -> {
                // A missing or differently typed obj gives null, and that null is stored on the
                // room extra and passed to the element.
                updateRoomExpBuff(msg.obj as? RoomExpBuff)
            }
            810005 -> {
                (msg.obj as? ShowUserDialogEvent)?.let {
                    // Opens the card with the event's own source, room flag and gift icon choice.
                    showUserInfoCardDialog(it.userInfo, it.from, it.notInTheRoom, it.isShowGiftIcon)
                }
            }
            810015 -> {
                (msg.obj as? UserInfo)?.let {
                    onPublicChatUserClick(it)
                }
            }
            810016 -> {
                (msg.obj as? UserInfo)?.let {
                    sendFollowEvent(it)
                }
            }
            810024 -> {
                (msg.obj as? KtvOnlineUserListExtra)?.let {
                    showOnlineUserList(it)
                }
            }
            810026 -> {
                (msg.obj as? Int)?.let {
                    updateMemberCount(it)
                }
            }
            810027 -> {
                (msg.obj as? RoomExtraBean)?.let {
                    onRoomExtraUpdated(it)
                }
            }
            810039 -> {
                (msg.obj as? String)?.let {
                    // The payload string is opened as a link through PartyUtils.
                    PartyUtils.openLink(context, it)
                }
            }
            // May only start a load instead of showing the dialog; see showRoomGatherDesc.
            810043 -> showRoomGatherDesc()

            810049 -> openTaskProgress()

            900401 -> {
                (msg.obj as? RoomMessageCommand)?.let {
                    // The command goes to the invite view model first and then to the command view
                    // model.
                    inviteUserViewModel?.onRoomMessage(it)
                    commandViewModel?.onRoomMessage(it)
                }
            }
        }
    }

    /**
     * Shows the cached description if there is one; otherwise it only starts loadGatherDesc, and
     * nothing here shows the dialog when that load finishes.
     */
    private fun showRoomGatherDesc() {
        val desc = gatherViewModel?.getGatherDescData()?.value
        if (desc != null) {
            showGatherDescDialog(desc)
        } else {
            gatherViewModel?.loadGatherDesc()
        }
    }

    private fun showGatherDescDialog(desc: RoomGatherDesc) {
        // The confirm button uses the shared confirm string and has no listener; this replaces any
        // earlier dialog held in confirmDialog.
        val dialog: SMAlertDialog? = AlertDialogHelper.createAlertDialog(
            context, desc.title, desc.content, ResourceUtils.getString(R.string.confirm), null
        )
        confirmDialog = dialog
        dialog?.show()
    }

    private fun updateSwitchRoomMode() {
        // Skipped entirely before the view is ready, leaving the button as it was.
        if (!isViewReady()) return
        // A missing or non-numeric user ID becomes 0 before the host and admin checks.
        val uid = UserManager.getUserId()?.toLongOrNull() ?: 0L
        val roomExtra = getRoomDataManager().getRoomExtra()
        // Visible only when room extra exists, supports mode switching, and the user is host or
        // admin; for example, an admin in a room without switch support gets false.
        if (roomExtra != null && roomExtra.isRoomModeSwitchSupport && (MultiPlayerManager.isHost(uid) || MultiPlayerManager.isAdmin(
                uid
            ))
        ) {
            setSwitchRoomModeVisible(true)
        } else {
            setSwitchRoomModeVisible(false)
        }
    }

    private fun updateRoomLevel(it: RoomBean) {
        // Only the level, level image and step image are copied into the current room; the rest of
        // the incoming bean is ignored.
        getRoom().level = it.level
        getRoom().levelImage = it.levelImage
        getRoom().levelStepImageUrl = it.levelStepImageUrl
        updateOwnerLevelImage(getRoom())
        // Re-broadcasts the incoming bean on RxBus as a RoomEvent, keyed by its own ID and type
        // 259.
        RxBus.getDefault().post(
            RoomEvent(
                it.id,
                it,
                259
            )
        )
    }

    /**
     * 房间名称变更时更新
     */
    protected fun updateRoomName(name: String?) {
        // Null or empty names are ignored, so a blank name can never clear the current one.
        if (name.isNullOrEmpty()) return
        // A name equal to the current one is skipped, so repeated RoomEvents do not redraw the
        // header.
        if (!TextUtils.equals(name, getRoom().name)) {
            getRoom().name = name
            // Keeps the room inside room extra in step with the main room bean.
            getRoomExtraBean()?.room?.name = name
            updateRoomInfo(getRoom())
        }
    }

    protected open fun initRoomData() {
        // Shows any cached room at once, before the fresh loads below return.
        if (roomManager.getRoomBean() != null) {
            updateRoomInfo(getRoom())
        }
        roomInfoViewModel?.loadRoomData()
        roomInfoViewModel?.loadOnlineUserData()
        refreshRoomViewModel()
        // The invite view model's reward, invite-dialog and limit data each open their own dialog
        // for as long as this view lives.
        inviteUserViewModel?.rewardsLiveData?.observe(viewLifecycleOwner) {
            showRewardsDialog(it)
        }

        inviteUserViewModel?.inviteDialogLiveData?.observe(viewLifecycleOwner) { content ->
            showInviteDialog(content)
        }

        inviteUserViewModel?.limitLiveData?.observe(viewLifecycleOwner) {
            showRewardsLimitDialog(it)
        }
    }

    protected open fun bindRoomViewModels() {
        // Each piece of room info data drives its own overridable update method, so subclasses can
        // restyle any one of them.
        roomInfoViewModel?.getOnlineUserNumData()?.observe(viewLifecycleOwner) {
            updateOnlineUserNum(it)
        }

        roomInfoViewModel?.getRoomExpData()?.observe(viewLifecycleOwner) {
            updateRoomExp(it)
        }

        roomInfoViewModel?.getOnlineUserStyleData()?.observe(viewLifecycleOwner) {
            updateOnlineUserStyle(it)
        }

        roomInfoViewModel?.getStarLightData()?.observe(viewLifecycleOwner) {
            updateStarLight(it)
        }

        songPlayerViewModel?.getSongInfoData()?.observe(viewLifecycleOwner) {
            onMultiPlayerSongInfo(it)
        }

        // The element's views are set up before the owner info and the callback are applied.
        basicRoomInfoElement?.initViews()
        if (roomManager.getRoomBean() != null) {
            basicRoomInfoElement?.updateOwnerInfo()
        }
        basicRoomInfoElement?.setCallback(this)

        // Only a SUCCESS whose data is a TagSelectionState is used. It goes into the shared
        // ActionQueue as a QueueAction and is not applied at once.
        roomTagViewModel?.getTagInfoStatus()?.observe(viewLifecycleOwner) { result ->
            if (result.state == ReqState.SUCCESS) {
                (result.data as? RoomTagOperateViewModel.TagSelectionState)?.let { tagItem ->
                    actionQueue.enqueue(QueueAction {
                        handleRoomTagClick(tagItem)
                    })
                }
            }
        }

        matchGameViewModel?.getEntryData()?.observe(viewLifecycleOwner) {
            updateMatchGameEntry(it)
        }

        // The intro opens only for a true value; false does nothing.
        matchGameViewModel?.getShowIntroData()?.observe(viewLifecycleOwner) {
            if (it) {
                MatchGameIntroDialogFragment.show(
                    fm = childFragmentManager,
                    anchor = matchGameIntroListener
                )
            }
        }

        // The common view model is attached to the activity, not to the fragment.
        activity?.let { context ->
            commonViewModel?.attach(context)
        }
    }

    protected fun subscribeEvents() {
        // A login clears the loaded flag before the refresh, so the room info is fetched again.
        addDisposable(UserManager.loginEvents().subscribe {
            roomInfoViewModel?.setRoomInfoLoaded(false)
            roomInfoViewModel?.refreshRoomInfo()
        })
        // Each registration passes the new user's ID to checkInviteCode2.
        addDisposable(UserManager.registerEvents().subscribe { event ->
            inviteUserViewModel?.checkInviteCode2(event.userId)
        })

        // Delivered on the main thread and ignored once the fragment is detached.
        addDisposable(RxBus.getDefault().toObservable(RoomRelationEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isAdded) {
                    updateSwitchRoomMode()
                }
            })

        // Has no observeOn, so the dismissal runs on whichever thread posted the event.
        addDisposable(RxBus.getDefault().toObservable(DismissOnlineUserListEvent::class.java).subscribe {
            dismissOnlineUserFragment()
        })

        // Sticky, so an event posted before this subscription still shows the popup once. It is
        // removed only after being handled while attached, so a detached fragment leaves it for
        // the next subscriber.
        addDisposable(RxBus.getDefault().toStickyObservable(ShowFollowPopupEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isAdded) {
                    showFollowPopup()
                    RxBus.getDefault().removeSticky(ShowFollowPopupEvent::class.java)
                }
            })

        addDisposable(RxBus.getDefault().toObservable(RoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                val type = event.type
                // Only types 18 and 256 carry a name change; all other RoomEvents are ignored
                // here.
                if (type == 18 || type == 256) {
                    event.room?.let {
                        updateRoomName(it.name)
                    }
                }
            })

    }

    fun showOnlineUserList(extra: KtvOnlineUserListExtra) {
        // The HTTP gateway is set even when no room ID exists; in that case nothing is shown and
        // the fields set so far stay on the caller's extra.
        extra.httpGateway = PartyManager.getHttpGateway()
        PartyManager.getRoomManager().getRoomBean()?.id?.let {
            extra.roomId = it
            val fragment = KtvOnlineUserContainerFragment.newInstance(extra, this)
            // Shown in the parent fragment manager with this fragment as its second argument, and
            // it closes the online user popup.
            fragment.safeShow(parentFragmentManager, "fm_tag_online_user_list")
            onlineUserFragment = fragment
            dismissOnlineUserPopup()
        }
    }

    open fun openOnlineUserList() {
        val extra = KtvOnlineUserListExtra()
        extra.dialogType = 0
        showOnlineUserList(extra)
        roomInfoViewModel?.logOnlineUserListClick()
    }

    private fun showRoomBasicInfoDialog() {
        // A detached fragment or an already added dialog blocks a second dialog.
        if (!isAdded) {
            return
        }
        if (basicInfoDialogFragment?.isAdded == true) {
            return
        }
        basicInfoDialogFragment = KtvRoomBasicInfoDialogFragment.show(
            childFragmentManager, getRoomId(),
        )
        // Logs the page as shown from the top corner right after the dialog is requested.
        EventReporter.report("voice_voiceroom_activityinfopage_show", EventReporter.Builder().put(
            "source",
            "topcorner"
        ))
    }


    fun checkMatchGameEntrance(delay: Boolean = false) {
        matchGameViewModel?.checkEntrance(delay)
    }

    /**
     * While a match game is running, only a toast is shown; otherwise the intro opens with true
     * and the shared anchor.
     */
    override fun onMatchGameClick() {
        if (matchGameViewModel?.isInGame() == true) {
            ToastUtils.show(R.string.match_game_playing_tip)
            return
        }
        MatchGameIntroDialogFragment.show(
            childFragmentManager,
            true,
            matchGameIntroListener,
        )
    }

    /**
     * 当完整的在线用户列表收集后
     */
    private fun onUserListUpdated(it: List<UserInfo>) {
        // The view model keeps the full list. The switch-mode check reruns only when the current
        // user is found in it.
        roomInfoViewModel?.updateOnlineUsers(it)
        roomInfoViewModel?.findCurrentUser(it)?.let {
            updateSwitchRoomMode()
        }
    }

    override fun onRoomLevelClick() {
        showRoomLevel()
    }

    override fun showUserDialogFromList(
        userInfo: UserInfo,
        extra: KtvOnlineUserListExtra,
    ) {
        // The extra argument is unused. The event, tagged "other", goes out as 810005, a code this
        // class's handleMessage turns into showUserInfoCardDialog.
        val event = ShowUserDialogEvent(userInfo).apply {
            from = "other"
        }
        PartyManager.sendMessage(810005, event)
    }

    private fun showRoomLevel() {
        // The click is logged before the isAdded check, so even ignored clicks are counted.
        logRoomEvent("room_level")
        if (!isAdded) {
            return
        }
        // Official rooms have no level page; only other rooms route to it with the current level.
        if (!this.getRoom().isOfficial) {
            KtvRouter.openRoomLevel(context, getRoomId(), this.getRoom().level)
            EventReporter.report("voice_voiceroom_levelbtn_click", EventReporter.Builder().put(
                "source",
                "voiceroom_icon"
            ).put("page", "myvoiceroom"))
        }
    }

    /**
     * 房间额外信息更新
     */
    private fun onRoomExtraUpdated(roomExtra: RoomExtraBean) {
        // The room inside the extra replaces the header's room info, and the buff is drawn before
        // the view models refresh.
        val room = roomExtra.room
        updateRoomInfo(room)
        updateRoomExpBuffUi(roomExtra.roomExpBuff)
        roomInfoViewModel?.refreshRoomInfo()
        gatherViewModel?.refresh()
        val isOfficialRoom = PartyUtils.isOfficialRoom(roomManager.getRoomType())
        // The match game entrance is checked only in non-official rooms, with the delayed variant.
        if (!isOfficialRoom) {
            checkMatchGameEntrance(delay = true)
        }
        if (inviteUserViewModel?.shouldShowWelcomeReward() == true) {
            // The welcome popup appears 6000 ms later, posted on the view, and only when the
            // invite view model asks for it.
            view?.postDelayed(
                { showOnlineUserPopup() }, 6000
            )
        }
        updateRoomTagModel()
        // The tag fetch and the announcement check close every extra update.
        scheduleAnnouncementCheck()
    }

    private fun openTaskProgress() {
        // Stops when detached, when checkNeedLogin returns true, or when no room is loaded.
        val activity = activity ?: return
        if (PartyUtils.checkNeedLogin(activity)) {
            return
        }
        val roomBean = roomManager.getRoomBean() ?: return
        TaskProgressDialogFragment.show(
            fragmentManager,
            roomBean,
            ""
        )
    }

    private fun scheduleAnnouncementCheck() {
        // Stops early unless the view model wants the announcement and the room manager has not
        // yet shown one.
        if (roomInfoViewModel?.needShowAnnouncement() != true || PartyManager.getRoomManager().hasShownAnnouncement()) {
            return
        }
        timerDisposable?.dispose()
        // Waits 3000 ms. If the activity lacks window focus at that point, this attempt is dropped
        // and not retried.
        timerDisposable = Observable.timer(3000L, TimeUnit.MILLISECONDS)
            .compose(RxUtils.applySchedulers())
            .subscribe {
                if (activity?.hasWindowFocus() != true) {
                    return@subscribe
                }
                // The auto-show preference is turned off before the announcement opens in board
                // mode.
                AppPrefs.setAutoShowAnnouncement(false)
                showRoomAnnouncement(true)
            }
            .also { addDisposable(it) }
    }

    private fun updateRoomExpBuffUi(roomExpBuff: RoomExpBuff?) {
        basicRoomInfoElement?.setRoomExpBuff(roomExpBuff)
    }

    /**
     * Stores the buff on the room extra so later reads see it, then redraws it.
     */
    private fun updateRoomExpBuff(roomExpBuff: RoomExpBuff?) {
        getRoomExtraBean()?.roomExpBuff = roomExpBuff
        updateRoomExpBuffUi(roomExpBuff)
    }

    /** The online users' popup goes when a page pauses (the KTV room's bar does). */
    protected fun unbindOnlineData() = dismissOnlineUserPopup()

    private fun dismissOnlineUserPopup() {
        // Clearing the field lets the next show start fresh and makes repeated dismiss calls
        // harmless.
        onlineUserPopup?.dismiss()
        onlineUserPopup = null
    }

    private fun updateMatchGameEntry(it: MatchGameEntryRsp?) {
        basicRoomInfoElement?.setMatchGameEntryShown(it)
    }

    private fun showInviteDialog(content: GetUserInviteDialogContentRes) {
        // A null task ID becomes -1. Only interactive tasks are held back, and only while the user
        // is interacting.
        var canShow = true
        val taskType = content.taskInfo?.taskId ?: -1
        if (NewUserInvitationTask.isInteractiveTask(taskType)) {
            canShow = roomInfoViewModel?.isInteracting() != true
        }

        if (!canShow) {
            return
        }

        // An open invite dialog is closed before its replacement is shown.
        dismissInviteDialog()

        val fragment = InviteUserDialogFragment.newInstance(content)
        fragment.safeShow(parentFragmentManager, "fm_tag_online_user_list")
        inviteDialogFragment = fragment
    }

    private fun dismissInviteDialog() {
        // Drops the reference after calling S3, so onDestroyView can call this repeatedly.
        inviteDialogFragment?.S3()
        inviteDialogFragment = null
    }

    private fun showFollowPopup() {
        // 显示关注房主弹窗
        val activity = activity ?: return
        // Needs an activity and a loaded room; the show is logged before the dialog is built.
        val room = roomManager.getRoomBean() ?: return
        LogRecorder.getInstance()
            .recordShow(
                "party_room",
                "popup_follow",
                null, null
            )
        FollowRoomOwnerDialog(activity).apply {
            setRoom(room)
            setOnFollowClickListener(object : FollowRoomOwnerDialog.OnFollowClickListener {
                override fun onFollowClick(dialog: DialogInterface) {
                    // Following passes the room creator's ID, as a string, to the invite view
                    // model, logs the click and closes the dialog.
                    val uid = room.creatorId
                    inviteUserViewModel?.followUser(uid.toString())
                    LogRecorder.getInstance()
                        .recordClick(
                            "party_room",
                            "social_follow",
                            null, null
                        )
                    this@apply.dismiss()
                }
            })
        }
    }

    open fun showUserInfoCard(
        userInfo: UserInfo,
        from: String?,
        notInTheRoom: Boolean,
    ) {
        // Leaves the gift icon null so showUserInfoCardDialog decides it.
        showUserInfoCardDialog(userInfo, from, notInTheRoom, null)
    }

    open fun showUserInfoCardDialog(
        userInfo: UserInfo,
        from: String?,
        notInTheRoom: Boolean,
        isShowGiftIcon: Boolean?,
    ) {
        // Nothing opens unless the activity implements PageInfoProvider, because the card needs
        // its page name.
        val provider = activity as? PageInfoProvider ?: return
        val param = UserInfoCardParam()
        param.notInRoom = notInTheRoom
        param.setUserModel(RoomBean.buildUserBeanByUserInfo(userInfo))
        param.page = provider.getCurrentPageName()
        param.from = from
        // An explicit flag wins; null falls back to isCurrentSinger, so a singer who is mid-song
        // gets the gift icon.
        param.isShowGiftIcon = if (isShowGiftIcon != null) {
            isShowGiftIcon
        } else {
            isCurrentSinger(userInfo)
        }
        UserInfoAdvanceFragment.show(childFragmentManager, param)
    }

    private fun showRewardsDialog(rewards: GetRewardsBean) {
        val context = context ?: return
        // A detached fragment skips the rewards dialog.
        RewardsDialog(context).show(rewards)
    }

    /**
     * 显示奖励已达上限弹窗
     */
    private fun showRewardsLimitDialog(limitNotify: GetRewardsLimitNotify) {
        // No title; the message and button text both come from the notify bean, and the dialog is
        // not tracked for dismissal.
        val dialog: SMAlertDialog? = AlertDialogHelper.createAlertDialog(
            context, null, limitNotify.content, limitNotify.button, null
        )
        dialog?.show()
    }

    private fun dismissRoomTagPopup() {
        // Clearing the field lets a later tag tip pass the isShowing guard.
        roomTagPopup?.dismiss()
        roomTagPopup = null
    }

    open fun updateRoomId(roomInfo: RoomBean) {
        basicRoomInfoElement?.setRoomId(roomInfo)
    }

    open fun updateRoomExp(it: RoomExpBean?) {
        basicRoomInfoElement?.setRoomExp(it)
    }

    private fun showOnlineUserPopup() {
        val context = context ?: return
        val tvOnlineUserNum = basicRoomInfoElement?.onlineUserNumText ?: return
        onlineUserPopup = OnlineUserPopup(context).apply {
            // In RTL the popup sits at offset 0; otherwise it moves 120 dp toward the start of the
            // online count text, with END gravity.
            showAsDropDown(
                tvOnlineUserNum, if (ResourceUtils.isRtl()) 0 else -DensityUtils.dp2px(
                    120f
                ), 0, Gravity.END
            )
            setOnWelcomeClickListener(object : OnlineUserPopup.OnWelcomeClickListener {
                // Tapping welcome opens the full online list with dialog type 0.
                override fun onWelcomeClick() {
                    val extra = KtvOnlineUserListExtra()
                    extra.dialogType = 0
                    this@BaseRoomInfoFragment.showOnlineUserList(extra)
                }

            })
        }

        // Marked shown and counted once the popup is created, whether or not the user taps it.
        roomInfoViewModel?.markOnlineUserPopupShown()
        inviteUserViewModel?.incrementWelcomeCount()

    }

    private fun handleRoomTagClick(
        tagItem: RoomTagOperateViewModel.TagSelectionState
    ) {
        // The tag is drawn with the PK-room flag, which defaults to false without a view model,
        // before the tip check.
        if (!isViewReady()) return
        val isPkRoom = roomInfoViewModel?.isPkRoom() ?: false
        basicRoomInfoElement?.updateRoomTag(
            tagItem,
            isPkRoom,
            parentFragmentManager
        )
        if (roomInfoViewModel?.shouldShowTagTip(tagItem) == true) {
            // The tip text is whatever toString gives for the tag's tips.
            showRoomTagPopup(tagItem.roomTagInfoBean?.tagTips.toString())
        }
    }

    private fun showRoomInfoPopup(content: String) {
        // Each guard in turn stops the tip: multiplayer off, tip disabled, tip not due, no
        // context, anchor hidden, or a tip already on screen.
        if (!MultiPlayerManager.isEnabled()) return
        if (!AppPrefs.isRoomInfoTipEnabled()) {
            return
        }
        if (AppPrefs.shouldShowRoomInfoTip()) {
            val context = context ?: return
            val llVoiceRoomInfo = basicRoomInfoElement?.roomInfo ?: return
            if (!llVoiceRoomInfo.isShown) return
            if (roomInfoPopup?.isShowing == true) return
            val roomInfoPopup = RoomInfoPopup(context).apply {
                setContent(content)
                // In LTR the popup shifts left by its measured content width, 6 dp below the
                // anchor; in RTL it stays at 0.
                val xOff = if (ResourceUtils.isRtl()) 0 else -contentView.measuredWidth
                showAsDropDown(
                    llVoiceRoomInfo, xOff, DensityUtils.dp2px(6f), Gravity.START
                )
            }
            // The local popup shadows the field, so the field must be assigned explicitly for the
            // isShowing guard to see it.
            this.roomInfoPopup = roomInfoPopup
            roomInfoPopup.startCountdown(5L)
        }
    }

    private fun showRoomTagPopup(content: String) {
        // Stops when the tag tip is disabled, the context is gone, the tag view is hidden or
        // missing, or a tag tip is already showing.
        if (!AppPrefs.isRoomTagTipEnabled()) {
            return
        }
        val context = context ?: return
        val llVoiceRoomTag = basicRoomInfoElement?.roomTagView ?: return
        if (!llVoiceRoomTag.isShown) return
        if (roomTagPopup?.isShowing == true) return
        val roomTagPopup = CallbackCountdownPopup(context).apply {
            setMessage(content)
            val xOff = if (ResourceUtils.isRtl()) 0 else -contentView.measuredWidth
            showAsDropDown(
                llVoiceRoomTag,
                xOff,
                DensityUtils.dp2px(6f),
                Gravity.END
            )
            // 标签提示结束后接着提示房间信息
            setCallback {
                // When the tag tip's 5-second countdown ends, the room info tip runs through its
                // own guards.
                showRoomInfoPopup(ResourceUtils.getString(R.string.room_info_tip))
            }
        }
        // The tip is marked shown once displayed, before its countdown starts.
        roomInfoViewModel?.markTagTipShown()
        this.roomTagPopup = roomTagPopup
        roomTagPopup.startCountdown(5L)

    }
}
