/*
 * Shows a bottom-anchored dialog with a room's basic info: a cover and title card, the
 * announcement, a horizontal menu list, and avatar rows for the owner, co-owners, admins and
 * broads. The room id comes from the arguments set in show. loadRoomInfo passes it to
 * RoomPrivilegeViewModel, whose roomInfoState drives handleRoomInfoState. A SUCCESS result is
 * cached in roomPrivilegeInfo and passed on to the card, menu, announcement, management and member
 * views. Title edits leave through RoomRouter.startEditText and return in onActivityResult, which
 * asks the view model to update the title; titleUpdateState then writes the new text into the
 * card, while cover changes arrive separately as RxBus events.
 */
package com.lorrenia.ktvlib.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppHolder
import com.quavarex.lego.b_2
import com.lorrenia.common.R as CommonR
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.RoomRouter
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.component.MenuAdapter
import com.lorrenia.ktvlib.fragment.UserInfoAdvanceFragment
import com.lorrenia.ktvlib.view.KtvPrivilegeBasicElement
import com.lorrenia.ktvlib.viewmodel.RoomPrivilegeViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.core.toolkit.ext.clickWithTrack
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeInfoDialogBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomMenuItemBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.RechargePresenter
import app.ktv.event.RoomInfoChangedEvent
import imageloader.ImageLoader
import app.prefs.AppPrefs
import app.deeplink.DeeplinkRouter
import rxbus.RxBus

class KtvRoomBasicInfoDialogFragment : MVVMBaseDialogFragment<RechargePresenter>() {

    /**
     * Cached result of the last successful load. It stays null until then, so the owner and props
     * clicks do nothing before data arrives, and each successful reload replaces it.
     */
    private var roomPrivilegeInfo: KtvRoomPrivilegeInfoDialogBean? = null

    private val imgOwner by bindView<ImageView>(R.id.u7)
    /**
     * Each role has three fixed avatar slots, and bindRoomMembers fills at most this many per
     * role, however long the member list is.
     */
    private val imgCoOwners by bindViews<ImageView>(R.id.Y6, R.id.Z6, R.id.a7)
    private val imgAdmins by bindViews<ImageView>(R.id.D6, R.id.E6, R.id.F6)
    private val imgBroads by bindViews<ImageView>(R.id.P6, R.id.Q6, R.id.R6)

    private val legoAdapter: b_2 by lazy {
        b_2()
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the loaded state belongs to this
     * dialog and is not shared with the host.
     */
    private val viewModel: RoomPrivilegeViewModel by lazy {
        ViewModelProvider(this).get(RoomPrivilegeViewModel::class.java)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RechargePresenter {
        return RechargePresenter.inflate(inflater, container, false)
    }

    /**
     * Both the back key and a tap outside the sheet dismiss the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun loadData() {
        loadRoomInfo()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The isAdded check keeps the back action from running on a fragment that is no longer
        // attached to its host.
        binding.ivBack.clickWithTrack {
            if (isAdded) {
                S3()
            }
        }
        binding.ivPropsEntrance.clickWithTrack {
            // Acts only after a successful load whose bean carries a non-null props link; the
            // analytics event is sent only in that case too.
            roomPrivilegeInfo?.apply {
                roomPropsLink?.apply {
                    DeeplinkRouter.open(context, this)
                    AnalyticsTracker.track(
                        "voice_voiceroom_propcenterbtn_click",
                        AnalyticsTracker.Params().put("source", "voiceroom_icon").put("page", "voiceroom")
                    )
                }
            }
        }
        binding.llEditRoomContainer.setOnClickListener {
            // Uses the room held by the shared session, not the id from the arguments, so the
            // editor opens whatever room the session currently holds.
            RoomRouter.startRoomEdit(it.context, AppHolder.roomSession().currentRoom())
        }
        // Horizontal list for the room menu items; updateMenuList fills it and shows it only for
        // managers.
        binding.rvRoomInfoDesc.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        legoAdapter.B(MenuAdapter())
        binding.rvRoomInfoDesc.adapter = legoAdapter
        binding.privilegeBasicElement.apply {
            setOnBasicElementClickListener(object : KtvPrivilegeBasicElement.OnBasicElementClickListener {
                override fun onTitleChanged(text: String) {
                    openTitleEditor()
                }
            })
            setOnBasicLogRecordCallBack(object : KtvPrivilegeBasicElement.BasicElementCallBack {
                override fun onEnterRoom() {
                    trackLevelClick()
                }

                override fun onRootClick() {
                }
            })
            // The dot state is read from preferences once, during view setup, and is not refreshed
            // later.
            setEntranceDotVisible(AppPrefs.isEntranceDotShown())
        }
        binding.rlOwnerContainer.clickWithTrack {
            roomPrivilegeInfo?.room?.owner?.let {
                showUserCard(it)
            }
        }
        binding.lytCoOwner.clickWithTrack {
            onCoOwnerClick()
        }
        binding.lytAdmin.clickWithTrack {
            onAdminClick()
        }
        binding.lytBroad.clickWithTrack {
            onBroadClick()
        }
    }

    override fun bindViewModel() {
        // Both observers are bound to viewLifecycleOwner, so updates stop when the dialog's view
        // is destroyed and never touch a stale binding.
        viewModel.roomInfoState().observe(viewLifecycleOwner, Observer {
            handleRoomInfoState(it)
        })
        viewModel.titleUpdateState().observe(viewLifecycleOwner, Observer {
            handleTitleUpdate(it)
        })
        // The RxBus subscription is handed to addDisposable, alongside this screen's other
        // subscriptions.
        RxBus.getDefault()
                .toObservable(RoomInfoChangedEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
                    handleCoverUpdate(it)
                }.apply { addDisposable(this) }
    }

    /**
     * Events of any other type are ignored; an event with no room passes a null cover to
     * loadCoverImage.
     */
    private fun handleCoverUpdate(it: RoomInfoChangedEvent) {
        // 257: the room cover image was changed
        if (it.type == 257) {
            val coverImage = it.room?.coverImage
            binding.privilegeBasicElement.loadCoverImage(coverImage)
        }
    }

    /**
     * On SUCCESS, only a String payload replaces the title text. On FAIL, the message appears as a
     * toast only when it is non-empty, and LOADING or any other state changes nothing.
     */
    private fun handleTitleUpdate(bean: ReqStatusBean?) {
        when (bean?.state) {
            ReqState.SUCCESS -> {
                val data = bean?.data
                if (data is String) {
                    binding.privilegeBasicElement.setTxtTitleText(data)
                }
            }
            ReqState.FAIL -> {
                val message = bean?.message
                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }
            else -> {
            }
        }
    }

    /**
     * SUCCESS fills the views before it hides the spinner. EMPTY and FAIL hide the spinner and
     * show a message, and LOADING shows it. On FAIL, the warning view gets a retry listener that
     * runs loadRoomInfo again with the same argument id.
     */
    private fun handleRoomInfoState(bean: ReqStatusBean) {
        when (bean.state) {
            ReqState.SUCCESS -> {
                onRoomInfoLoaded(bean)
                binding.contentContainer.setLoadingVisible(false)
                binding.contentContainer.showContentState()
            }
            ReqState.EMPTY -> {
                binding.contentContainer.setLoadingVisible(false)
                binding.contentContainer.setEmptyViewMsg(ResourceUtils.getString(CommonR.string.k))
                binding.contentContainer.showEmptyState()
            }
            ReqState.FAIL -> {
                binding.contentContainer.setLoadingVisible(false)
                binding.contentContainer.setWarningMessage(ResourceUtils.getString(CommonR.string.w))
                binding.contentContainer.setWarningClickListener {
                    loadRoomInfo()
                }
                binding.contentContainer.showWarningOnly()
                if (!StringUtils.isEmpty(bean.message)) {
                    ToastUtils.showShort(bean.message)
                }
            }
            ReqState.LOADING -> {
                binding.contentContainer.showLoadingIfHidden()
                binding.contentContainer.setLoadingVisible(true)
            }
            else -> {
            }
        }
    }

    private fun onRoomInfoLoaded(bean: ReqStatusBean?) {
        // If a SUCCESS carries data of another type, the method returns early and the cached info
        // and views stay as they were, while the container still switches to its content state.
        val data = bean?.data as? KtvRoomPrivilegeInfoDialogBean ?: return
        roomPrivilegeInfo = data
        binding.privilegeBasicElement.setElementCardData(data)
        updateMenuList(data.roomMenuList)
        // A missing room or announcement becomes an empty string, so showAnnouncement takes its
        // no-announcement branch.
        val announcement = data.room?.announcement ?: ""
        showAnnouncement(announcement)
        updateManagementVisibility()
        bindRoomMembers(data)
        updatePropsEntrance()
    }

    /**
     * When the link is null or empty, the icon's visibility is left unchanged. Otherwise the icon
     * is made invisible, still keeping its space, whenever props are disabled.
     */
    private fun updatePropsEntrance() {
        roomPrivilegeInfo?.roomPropsLink?.apply {
            if (isNotEmpty()) {
                binding.ivPropsEntrance.isInvisible = !isPropsEnabled()
            }
        }
    }

    private fun openTitleEditor() {
        // Editing starts only when the card already shows a title, so an empty title does nothing.
        // The current text is passed as the editor's starting value, along with an integer
        // resource value.
        val title = binding.privilegeBasicElement.getTxtTitleText()
        if (!StringUtils.isEmpty(title)) {
            // 4097: request code checked again in onActivityResult
            RoomRouter.startEditText(this,
                4097,
                ResourceUtils.getString(R.string.Q9),
                title,
                ResourceUtils.getInteger(R.integer.d), null, false, false)
        }
    }

    private fun setRoomDescVisible(isVisible: Boolean?) {
        binding.rvRoomInfoDesc.isVisible = isVisible ?: false
    }

    /**
     * A null or empty list hides the row. A non-empty list reaches the adapter and is shown only
     * for managers, and for non-managers the row is hidden and the adapter is not updated.
     */
    private fun updateMenuList(list: List<RoomMenuItemBean>?) {
        if (list.isNullOrEmpty()) {
            setRoomDescVisible(false)
            return
        }
        if (isRoomManager()) {
            legoAdapter.u(list)
            setRoomDescVisible(true)
        } else {
            setRoomDescVisible(false)
        }
    }

    /**
     * Afterwards exactly one of the two views is visible: the text when there is an announcement,
     * or the placeholder container when it is empty.
     */
    private fun showAnnouncement(announcement: String) {
        if (StringUtils.isEmpty(announcement)) {
            binding.tvReadMoreAnnouncement.isVisible = false
            binding.llNoAnnouncementContainer.isVisible = true
        } else {
            binding.tvReadMoreAnnouncement.isVisible = true
            binding.llNoAnnouncementContainer.isVisible = false
            binding.tvReadMoreAnnouncement.text = announcement
        }
    }

    /**
     * Managers see only the edit-room entry, and everyone else sees the announcement, management
     * title and manager rows instead.
     */
    private fun updateManagementVisibility() {
        if (isRoomManager()) {
            binding.llAnnouncementContainer.gone()
            binding.tvRoomManagementTitle.gone()
            binding.llManagerContainer.gone()
            binding.llEditRoomContainer.visible()
        } else {
            binding.llAnnouncementContainer.visible()
            binding.tvRoomManagementTitle.visible()
            binding.llManagerContainer.visible()
            binding.llEditRoomContainer.gone()
        }
    }

    private fun loadRoomInfo() {
        // A missing arguments bundle and a null room id both end up as 0 before reaching the view
        // model; show stores a nullable Long, so a null id can occur.
        val id = arguments?.getLong("room_id", 0L) ?: 0L
        viewModel.loadRoomInfo(id)
    }

    private fun bindRoomMembers(data: KtvRoomPrivilegeInfoDialogBean?) {
        data ?: return
        // A missing owner or avatar passes an empty string to the loader, which also gets a
        // placeholder drawable and a circle crop.
        ImageLoader.with(requireContext()).load(data.room?.owner?.avatar ?: "").placeholder(CommonR.drawable.E0).circleCrop()
            .into(imgOwner)
        // Every slot is hidden before filling, so a reload with fewer members does not leave
        // earlier avatars visible. For example, 5 co-owners show slots 0 to 2 (min(5, 3) = 3), and
        // 1 admin shows only the first admin slot.
        imgCoOwners.forEach {
            it.isVisible = false
        }
        data.room?.coOwners?.let {
            for (i in 0 until kotlin.math.min(it.size, imgCoOwners.size)) {
                imgCoOwners[i].isVisible = true
                ImageLoader.with(this).load(it[i].avatar).into(imgCoOwners[i])
            }
        }
        imgAdmins.forEach {
            it.isVisible = false
        }
        data.room?.admins?.let {
            for (i in 0 until kotlin.math.min(it.size, imgAdmins.size)) {
                imgAdmins[i].isVisible = true
                ImageLoader.with(this).load(it[i].avatar).into(imgAdmins[i])
            }
        }
        imgBroads.forEach {
            it.isVisible = false
        }
        data.room?.broads?.let {
            for (i in 0 until kotlin.math.min(it.size, imgBroads.size)) {
                imgBroads[i].isVisible = true
                ImageLoader.with(this).load(it[i].avatar).into(imgBroads[i])
            }
        }
    }

    @Suppress("MagicNumber")
    override fun onStart() {
        super.onStart()
        // Makes the window full width with a fixed height of ResourceUtils.dp(568f), anchors it to
        // the bottom with half dimming behind it, and sets a transparent window background. This
        // runs in onStart, once the dialog window exists, and again on every start.
        dialog?.window?.apply {
            val params = attributes
            params?.dimAmount = 0.5f
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = ResourceUtils.dp(320f + 248f)
            params.gravity = Gravity.BOTTOM
            attributes = params
            setLayout(params.width, params.height)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Reads manager status from MultiPlayerManager on each call, so the visibility reflects the
     * status when data arrives, not when the dialog opened.
     */
    private fun isRoomManager(): Boolean {
        return MultiPlayerManager.isCurrentUserManager()
    }

    private fun isPropsEnabled(): Boolean {
        return MultiPlayerManager.isPropsEntranceEnabled()
    }

    private fun trackLevelClick() {
        AnalyticsTracker.track(
            "voice_voiceroom_levelbtn_click",
            AnalyticsTracker.Params().put("source", "roominfo_activity").put("page", "myvoiceroom")
        )
    }

    /**
     * Like the admin and co-owner handlers below, this opens its list only when the session has a
     * current room extra; otherwise the click does nothing.
     */
    private fun onBroadClick() {
        AppHolder.roomSession().currentRoomExtra()?.let {
            RoomRouter.startBroadcasterList(requireContext(), it, "broads")
        }
    }

    private fun onAdminClick() {
        AppHolder.roomSession().currentRoomExtra()?.let {
            RoomRouter.startMemberList(requireContext(), it, "admins", true)
        }
    }

    private fun onCoOwnerClick() {
        AppHolder.roomSession().currentRoomExtra()?.let {
            RoomRouter.startMemberList(requireContext(), it, "co_owner", true)
        }
    }

    /**
     * The card goes into the child fragment manager, so it belongs to this dialog, and it is
     * flagged with notInRoom set to true.
     */
    private fun showUserCard(roomUserModel: RoomBean.RoomUserModel) {
        val userInfoCardParam = UserInfoCardParam()
        userInfoCardParam.setUserModel(roomUserModel)
        userInfoCardParam.page = "KtvRoomBasicInfoDialogFragment"
        userInfoCardParam.from = "roominfo"
        userInfoCardParam.notInRoom = true
        UserInfoAdvanceFragment.show(childFragmentManager, userInfoCardParam)
    }

    /**
     * Only an OK result for the title request is handled. A missing extra passes a null title, and
     * with no current room the id falls back to 0. The update targets the session's current room
     * rather than the argument id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 4097) {
            val result = data?.getStringExtra("result")
            viewModel.updateRoomTitle(AppHolder.roomSession().currentRoom()?.id
                ?: 0L, result)
        }
    }

    companion object {
        /**
         * Puts the room id into the arguments, shows the dialog under a fixed tag through
         * safeShow, and returns the instance so callers can keep a reference.
         */
        fun show(fm: FragmentManager, roomId: Long?): KtvRoomBasicInfoDialogFragment {
            return KtvRoomBasicInfoDialogFragment().also {
                it.arguments = bundleOf("room_id" to roomId)
                it.safeShow(fm, "KtvRoomBasicInfoDialogFragment")
            }
        }
    }

}
