/*
 * Backs a single room card in a feed. A factory stores the card data in the arguments, and lazy
 * properties read it back into a card bean and a derived RoomBean. When the card is selected, the
 * fragment registers with KtvRoomManager, configures stay logging, mute state and mode-specific
 * preloading, and then reacts to the manager's bind callbacks. A loaded room adds a child content
 * fragment, and a failed bind swaps it for an error view. Taps try to launch the room only after
 * the session has joined, and every outcome is reported through AnalyticsTracker2.
 */
package com.lorrenia.ktvlib.feature.roomfeed.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.KtvLauncher as KtvRoomNavigator
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.arch.NewContentFragment
import com.lorrenia.ktvlib.base.bean.RoomErrorEvent
import com.lorrenia.ktvlib.base.viewmodel.DraftsTabBinding
import com.lorrenia.ktvlib.feature.roomfeed.bean.RoomFeedStayLogBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.view.KtvRoomFeedBottomInfoView
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.LocalCache
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.OnlineFeedErrorStatusView
import com.lorrenia.quasato.ktv.bean.RoomBean
import appconfig.AppConfig
import roomevents.BucketViewModel
import roomevent.SvgaCallback
import roomcard.RoomFragmentLifecycle
import roombind.RoomBindListener as FamilyMomentPresenter
import gi.MuteItemCallback
import ktvroom.KtvRoomPresenter
import rx.RxSchedulers as UiSchedulers
import rxbus.RxBus
import roombinding.TemplateViewModel
import zx.FragmentFactory.log as logDebug
import zx.FragmentFactory.log as logInfo

/**
 * 社区房间基础容器。
 */
class FeedRoomContainerFragment : BaseFragment<TemplateViewModel>(), RoomFragmentLifecycle, FamilyMomentPresenter, OnlineFeedErrorStatusView.InteractiveCallback {

    /**
     * Use create rather than the constructor, because the lazy properties below read these exact
     * argument keys and fall back to null or empty without them.
     */
    companion object FACTORY {
        fun create(bean: OnlineRoomCardBean, feedPageId: String, eventPageName: String): FeedRoomContainerFragment {
            return FeedRoomContainerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("online_room_card_bean", bean)
                    putString("feed_page_id", feedPageId)
                    putString("feed_event_page_name", eventPageName)
                }
            }
        }
    }

    /**
     * Cached on first access by getBottomInfoView, so the ViewStub is inflated at most once.
     */
    private var bottomInfoView: KtvRoomFeedBottomInfoView? = null
    /**
     * Set in onBindFailed and cleared in onRoomSelected; while it is non-null, taps on the entry
     * show an error instead of launching the room.
     */
    private var roomErrorEvent: RoomErrorEvent? = null
    /**
     * Null when the fragment was built without create; every later use goes through a safe call.
     */
    private val roomCardBean: OnlineRoomCardBean? by lazy {
        arguments?.getParcelable("online_room_card_bean")
    }
    /**
     * Built once from the card; without a card it stays a default RoomBean. Its id keys every
     * KtvRoomManager call, and applyRoomModeEvent mutates its modes later.
     */
    private val roomBean: RoomBean by lazy {
        RoomBean().also { bean ->
            roomCardBean?.let { item ->
                bean.id = item.roomId
                bean.index = item.index
                bean.chatStreamType = item.chatStreamType
                bean.gateway = item.gateway
                bean.group = item.group
                bean.bgImg = item.bgImg
                bean.rInfo = item.rInfo
                bean.roomMode = item.roomMode
                bean.subRoomMode = item.subRoomMode
                bean.rInfo = item.rInfo
            }
        }
    }
    /**
     * Empty when absent. It selects the event names below and fills the source, page and
     * superior_source analytics fields.
     */
    private val feedPageId: String by lazy {
        arguments?.getString("feed_page_id") ?: ""
    }
    private val eventPageName: String by lazy {
        arguments?.getString("feed_event_page_name") ?: ""
    }

    /**
     * Only the exact value "mixedflow" picks the mixedflow event; any other value, including
     * empty, picks the roomflow event.
     */
    private val voiceCardClickEvent: String
        get() = if (feedPageId == "mixedflow") {
            "community_mixedflow_voicecard_click"
        } else {
            "community_roomflow_voicecard_click"
        }

    private val voiceCardShowEvent: String
        get() = if (feedPageId == "mixedflow") {
            "community_mixedflow_voicecard_show"
        } else {
            "community_roomflow_voicecard_show"
        }

    /**
     * The getter returns a new builder on each access, so keys that callers add, such as
     * click_type or room_state, stay out of other reports. target_uid defaults to 0 when the card
     * or owner is missing.
     */
    private val buildAnalyticsParams: AnalyticsTracker2.EventBuilder
        get() = AnalyticsTracker2.EventBuilder()
            .put("room_type", roomCardBean?.roomModeKey)
            .putBoolean("is_open_stage", roomCardBean?.partyRoomStageInfoBean?.isOpen ?: false)
            .putInt("room_mode", roomCardBean?.roomMode)
            .putInt("sub_room_mode", roomCardBean?.subRoomMode)
            .putLong("room_id", roomCardBean?.roomId)
            .put("superior_source", feedPageId)
            .putLong("target_uid", roomCardBean?.roomOwner ?: 0L)
            .put("page", feedPageId)
            .put("r_info", roomCardBean?.rInfo)


    /**
     * Receives the code passed to showInteractive, which is "100406" for both the 100406 and
     * 301003 errors, so both open the limit dialog. Code 305001 retries the join as "hotenter";
     * other codes do nothing.
     */
    override fun onCodeClick(code: String) {
        if (code == "100406") {
            showLimitDialog()
        } else if (code == "305001") {
            joinRoom("hotenter")
        }
    }

    /**
     * Only reports the click; the actual mute change arrives through onRoomMuteChanged.
     */
    override fun onRoomMuteEvent(mute: Boolean, type: String) {
        AnalyticsTracker2.buildEvent(
            "community_newfeed_roommutebutton_click",
            buildAnalyticsParams.put("click_type", type)
        )
            .report()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Without a card, the bottom-info stub is never inflated here.
        roomCardBean?.let {
            bindBottomInfo(it)
            bindCover(it)
        }

        // A tap on the whole card counts as module "hotenter"; the bottom-info button uses
        // "buttonenter" instead.
        requireBinding().roomEntry.setOnClickListener {
            onEnterRoomClick(it, "hotenter")
        }

    }

    private fun bindCover(bean: OnlineRoomCardBean) {
        requireBinding().coverImageView.showCover(null, roomBean.coverImage)
    }

    override fun initEvents() {
        super.initEvents()
        // The bus carries events for every room; applyRoomModeEvent filters by id. Each
        // subscription is handed to addDisposable so it can be disposed with the fragment.
        RxBus.getDefault().ofType(SvgaCallback::class.java).observeOn(UiSchedulers.mainThread())
            .subscribe { event ->
                applyRoomModeEvent(event)
            }?.let { addDisposable(it) }
        RxBus.getDefault().ofType(BucketViewModel::class.java).observeOn(UiSchedulers.mainThread())
            .subscribe { event ->
                if (event.roomId() == roomBean.id) {
                    // This may inflate the bottom-info stub if it is not inflated yet.
                    getBottomInfoView()?.setSongName(event.songName())
                }
            }?.let { addDisposable(it) }
    }

    /**
     * Both beans are updated so later analytics room_mode values and the next onRoomSelected
     * branch see the new mode; for example, a change from 0 to 1 switches the selection from
     * preload to setStreamType. updateCard runs only when a mode actually differs.
     */
    private fun applyRoomModeEvent(event: SvgaCallback) {
        if (roomBean.id != event.roomId()) return
        if (event.roomMode() != roomBean.roomMode || event.subRoomMode() != roomBean.subRoomMode) {
            roomBean.roomMode = event.roomMode()
            roomBean.subRoomMode = event.subRoomMode()
            roomCardBean?.roomMode = event.roomMode()
            roomCardBean?.subRoomMode = event.subRoomMode()
            getBottomInfoView()?.updateCard(roomCardBean)
        }
    }

    override fun onRoomMuteChanged(isMute: Boolean) {
        // When micController returns null for this room, nothing happens.
        KtvRoomManager.micController(roomBean.id)?.setMuteState(isMute)
    }

    override fun getRoomViewType(): Int {
        // Fixed view type 2, the same value passed to NewContentFragment.create.
        return 2
    }


    /**
     * A leftover error from an earlier selection is cleared before registering, so this bind
     * attempt starts with the entry enabled.
     */
    override fun onRoomSelected() {
        requireBinding().errorStatusView.gone()
        roomErrorEvent = null
        val roomId = roomBean.id
        KtvRoomManager.register(roomBean, this)
        // The stay logger is filled with card context, chat messages and whether any tags exist
        // before the user interacts.
        KtvRoomManager.session(roomId).stayLogger().apply {
            this.setStayLogBean(RoomFeedStayLogBean().apply {
                this.mixFeedRoomCardBean = roomCardBean
                this.source = feedPageId
                this.voiceRoomSource = feedPageId
                this.page = feedPageId
            })
            this.setChatMsgs(roomCardBean?.chatMsgs)
            this.setHasTagList(!roomCardBean?.tagList.isNullOrEmpty())
        }

        (parentFragment as? MuteItemCallback)?.let {
            KtvRoomManager.session(roomId).setMuteState(it.isMuted())
        }
        // Mode 1 sets the stream type on the DraftsTabBinding view model, and mode 0 preloads
        // through KtvRoomPresenter. Both require KTV to be enabled, and any other mode does
        // neither.
        if (roomBean.roomMode == 1 && AppConfig.isKtvEnabled()) {
            KtvRoomManager.viewModel(roomId, DraftsTabBinding::class.java)
                .setStreamType(roomBean.chatStreamType)
        } else if (roomBean.roomMode == 0 && AppConfig.isKtvEnabled()) {
            logDebug("FeedRoomContainerFragment#NewKtvViewModel... viewerPreloadListen")
            KtvRoomManager.viewModel(roomId, KtvRoomPresenter::class.java).preload()
        }
        // Attached for the duration of selection and detached again in onRoomUnselected.
        requireBinding().errorStatusView.interactiveCallback = this
        // Reported on every selection, not once per fragment.
        trackVoiceCardShow()
    }

    override fun getGatewayEnterSource(): String {
        return roomCardBean?.source ?: ""
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TemplateViewModel {
        return TemplateViewModel.inflate(layoutInflater)
    }

    override fun onBindStart(roomId: Long) {

    }

    override fun onBindSuccess(roomId: Long, res: JoinRoomRes) {
    }

    /**
     * Content is removed and the error kept, so later taps hit the error branch of
     * onEnterRoomClick.
     */
    override fun onBindFailed(roomId: Long, err: RoomErrorEvent) {
        removeContentFragment()
        requireBinding().errorStatusView.visible()
        this.roomErrorEvent = err
        showErrorStatus(err)
    }

    /**
     * Clears the song name so a stale title does not remain after leaving the room.
     */
    override fun onUnbind(roomId: Long) {
        getBottomInfoView()?.setSongName(null)
        removeContentFragment()
    }

    /**
     * The content fragment appears only once the room bean has loaded, not at bind start or bind
     * success.
     */
    override fun onRoomBeanLoaded(room: RoomBean) {
        addContentFragment()
    }

    /**
     * The tag guard makes repeated loads a no-op. Exceptions from creating or committing the
     * fragment are caught, and the content is then simply not added.
     */
    private fun addContentFragment() {
        val tag = "tag_content"
        if (childFragmentManager.findFragmentByTag(tag) != null) {
            logInfo("addContentFragment 已经加过了，忽略")
            return
        }
        logInfo("addContentFragment,开始添加")
        KtvRoomManager.session(roomBean.id).logEvent("FeedContainerAddContent")
        try {
            val contentFragment = NewContentFragment.create(roomBean, 2)
            childFragmentManager.beginTransaction().replace(requireBinding().contentContainer.id, contentFragment, tag).commit()
        } catch (e: Exception) {
            LocalCache
        }
    }

    /**
     * Does nothing when no tagged fragment exists or it is not added.
     */
    private fun removeContentFragment() {
        val tag = "tag_content"
        try {
            val fragment = childFragmentManager.findFragmentByTag(tag)
            if (fragment != null && fragment.isAdded) {
                childFragmentManager.beginTransaction().remove(fragment).commit()
            }
        } catch (e: Exception) {
            LocalCache
        }
    }

    /**
     * Undoes the registration made in onRoomSelected; roomErrorEvent is kept until the next
     * selection clears it.
     */
    override fun onRoomUnselected() {
        KtvRoomManager.unregister(roomBean.id, this)
        requireBinding().errorStatusView.interactiveCallback = null
        requireBinding().errorStatusView.gone()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An errorCode that is null or not numeric goes to the null branch and shows the generic
     * title. For example, "301003" parses to 301003 and shows the interactive view, whose button
     * returns "100406" to onCodeClick.
     */
    private fun showErrorStatus(err: RoomErrorEvent) {
        val title = ResourceUtils.getString(SharedR.string.Hk)
        val desc = ResourceUtils.getString(SharedR.string.Gk)
        when (err.errorCode?.toIntOrNull()) {
            null -> requireBinding().errorStatusView.showContent(title, desc, err.errorCode)

            100406, 301003 -> {
                val restrictionMsg = ResourceUtils.getString(SharedR.string.Dk)
                val restrictionDesc = ResourceUtils.getString(SharedR.string.Ek)
                requireBinding().errorStatusView.showInteractive(
                    restrictionMsg,
                    restrictionDesc,
                    "100406"
                )
            }

            // Codes in this list keep the generic description but replace the title.
            103001, 103002, 103003, 103004, 103005, 103101, 103102, 103103, 103104, 103105,
            103322, 103201, 103202, 103203, 103204, 103205, 103301, 103302, 103303, 103304,
            103305, 103321, 103323, 103324, 103325, 103401, 103402, 103501, 103502, 103503,
            103504, 103505, 102004, 102001, 102018, 102019, 104001, 300008, 301001, 301002 -> {
                val limitedDesc = ResourceUtils.getString(SharedR.string.Fk)
                requireBinding().errorStatusView.showContent(limitedDesc, desc, err.errorCode)
            }

            else -> {
                requireBinding().errorStatusView.showContent(title, desc, err.errorCode)
            }
        }
    }

    /**
     * Inflates the stub on the first call and returns the cached view after that.
     */
    private fun getBottomInfoView(): KtvRoomFeedBottomInfoView? {
        val infoView = bottomInfoView
        return if (infoView != null) {
            infoView
        } else {
            requireBinding().bottomInfoStub.inflate()
                .findViewById<KtvRoomFeedBottomInfoView>(R.id.z0)
                .also {
                    bottomInfoView = it
                }
        }
    }

    private fun bindBottomInfo(bean: OnlineRoomCardBean) {
        // The bottom button goes through the same error gate as a card tap, only with a different
        // module name.
        getBottomInfoView()?.bindRoom(bean) {
            onEnterRoomClick(requireBinding().roomEntry, "buttonenter")
        }
    }

    /**
     * Example: with a stored errorCode "abc", toIntOrNull gives null, so the else branch shows the
     * toast and reports a failure; no join is attempted while any error is stored.
     */
    private fun onEnterRoomClick(v: View, module: String) {
        val roomErrorEvent = roomErrorEvent
        if (roomErrorEvent != null) {
            when (roomErrorEvent.errorCode?.toIntOrNull()) {
                100406 -> {
                    trackJoinResult(false, module)
                    showLimitDialog()
                    return
                }

                else -> {
                    trackJoinResult(false, module)
                    ToastUtils.show(SharedR.string.Ck)
                }
            }
            return
        }
        joinRoom(module)
    }

    private fun showLimitDialog() {
        context?.let {
            KtvRoomNavigator.openUpgrade(it)
        }
    }

    /**
     * The room is launched only when the session has already joined; otherwise the user gets the
     * same toast as an error and a failure is reported.
     */
    private fun joinRoom(module: String) {
        if (!KtvRoomManager.session(roomBean.id).isJoined()) {
            ToastUtils.show(SharedR.string.Ck)
            trackJoinResult(false, module)
            return
        }
        KtvRoomNavigator.launch(requireContext(), roomBean.id, getGatewayEnterSource(), feedPageId)
        trackJoinResult(true, module)
    }

    /**
     * Maps the boolean to the room_state value "success" or "fail".
     */
    private fun trackJoinResult(isJoinRoomSuccess: Boolean, module: String) {
        val result = when (isJoinRoomSuccess) {
            true -> "success"
            else -> "fail"
        }
        AnalyticsTracker2.buildEvent(
            voiceCardClickEvent, buildAnalyticsParams.put("room_state", result)
                .put("module", module)
        ).report()
    }

    /**
     * Uses the page-dependent show event with the shared card parameters.
     */
    private fun trackVoiceCardShow() {
        AnalyticsTracker2.buildEvent(voiceCardShowEvent, buildAnalyticsParams).report()
    }

}
