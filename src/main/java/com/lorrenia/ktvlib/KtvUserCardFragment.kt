/*
 * Shows a full-screen dialog card for one user in a KTV room, first from the RoomUserModel passed
 * in the arguments and then again after the presenter returns the loaded profile. The companion's
 * showCard checks the parameter, packs it into a bundle and shows the fragment. onCreate
 * subscribes to leave-room, family-invite and follow events, and onDestroy disposes them.
 * onViewCreated wires the click listeners, binds the argument model, starts the profile load and
 * asks the presenter for the option rows. onProfileLoaded copies the profile onto the same cached
 * model and rebinds it, while the manage menu turns action codes into room-service calls whose
 * callbacks update role flags and broadcast the change.
 */
package com.lorrenia.ktvlib

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.RoomAnalyticsHelper
import cache.UserInfoCache
import chat.LoginStateEvent
import chat.UserInfoEvent
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam
import com.lorrenia.ktvlib.component.UserCardOptionComponent
import com.lorrenia.ktvlib.fragment.InviteJoinFamilyFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.presenter.UserCardPresenterImpl
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.live.module.effect.EffectPathHelper
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.view.taillight.TailLightSceneUtils
import com.lorrenia.quasato.ktv.bean.AcceptFamilyRequestBean
import com.lorrenia.quasato.ktv.bean.InviteRoleBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.bean.FamilyUserProfileBean
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.feature.usercard.bean.UserCardOption
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.SuperSidModel
import com.lorrenia.quasato.user.model.UserCardEffectConfig
import com.lorrenia.quasato.user.model.UserModel
import common.CacheManager
import common.RxBus
import databinding.KtvUserCardBinding
import dialog.DialogHelper
import events.FamilyInviteEvent
import events.LeaveRoomEvent
import events.OpenProfileEvent
import events.RoomUserRoleChangedEvent
import guard.DialogBuilder
import image.loadImage
import keyboard.KeyboardHelper
import listener.OnItemClickListener
import org.libpag.PAGFile
import pag.PagFileLoader
import room.KtvRoomService
import room.RoomServiceLocator
import router.FragmentFactory
import statusbar.StatusBarUtils
import tools.ChatEventReporter
import tools.TextFormatUtils
import util.AvatarLoader
import util.ChatCommentTagProvider
import util.KtvUtils
import java.util.concurrent.TimeUnit

/**
 * Receives presenter callbacks through KtvUserCardContract (profile loaded or failed, invite
 * cancelled, family invite accepted). Receives option-row clicks through OnItemClickListener.
 */
class KtvUserCardFragment : MVPDialogFragment<KtvUserCardPresenter, KtvUserCardContract>(), KtvUserCardContract, OnItemClickListener {
    /**
     * Assigned in onCreateView. Every view update in this class goes through it.
     */
    private lateinit var binding: KtvUserCardBinding
    /**
     * Created in onCreate, where each RxBus and follow-event subscription is added to it. It is
     * disposed in onDestroy before the PAG view is released.
     */
    private var disposables: r71.a_2? = null

    /**
     * Filled only in bindOptionList, with one UserCardOptionComponent and the option beans as
     * items.
     */
    private val adapter = LegoAdapter()
    private var userModel : UserModel? = null
    /**
     * Falls back to 0 when there are no arguments. Every KtvRoomManager lookup, the presenter and
     * the moderation calls are keyed by this id.
     */
    private val roomId by lazy { arguments?.getLong("extra_room_id") ?: 0L }
    /**
     * Falls back to "other". Only the values "roominfo" (in showNameColor) and "queue" (in
     * openReportPage) change behaviour.
     */
    private val from by lazy { arguments?.getString("from", "other") }
    private val pageValue by lazy { arguments?.getString("PAGE") }
    /**
     * Read from the "is_not_in_the_room" key. When true, hideIsCanInvite hides the manage and
     * report buttons after showCanInvite has run.
     */
    private val shouldSendRoomEvent by lazy { arguments?.getBoolean("is_not_in_the_room", false) ?: false }
    /**
     * Defaults to 5. Pendants are drawn only when this value is greater than the user's
     * portraitPendantStar. For example, 5 against 3 draws them, and 5 against 5 does not.
     */
    private val pendantStar by lazy { arguments?.getInt("key_pendant_scene_condition", 5) ?: 5 }
    /**
     * Passed unchanged to the presenter's getOptions, which decides the option rows shown.
     */
    private val optionList by lazy { arguments?.getIntegerArrayList("key_option_list") }
    /**
     * Because lazy keeps the first parceled instance, every later change lands on this one object
     * and is visible to every later read. That includes the profile copy, invite flags and role
     * flags set by manage actions.
     */
    private val roomUserModel by lazy { arguments?.getParcelable<RoomBean.RoomUserModel>("user") }
    /**
     * Forwarded to the report page as the message the report came from.
     */
    private val fromMsgUuid : String? by lazy { arguments?.getString("key_from_msg_uuid") }
    /**
     * When true, bindDisplay hides the invite-family button after the other buttons are set up.
     */
    private val isOnlyWatch : Boolean by lazy { arguments?.getBoolean("key_only_watch", false) ?: false }
    /**
     * Resolved on first use, which happens only from the manage actions in onManageOptionSelected.
     */
    private val roomService : KtvRoomService by lazy {
        KtvRoomManager.getService(roomId, KtvRoomService::class.java)
    }
    /**
     * Looked up again on every read, so callers guard it with ?. and some methods return early
     * when it is null.
     */
    private val roomViewModel
        get() = KtvRoomManager.getRoomState(roomId)

    /**
     * 房间会话上下文
     */
    private val roomSessionContext
        get() = KtvRoomManager.getRoomService(roomId)

    /**
     * 打点信息
     */
    private val partyKtvFrom: String?
        get() = if (pageValue == "party_room") "Party" else null

    /**
     * Rebuilt from roomUserModel on every read, so it reflects the latest copied profile fields.
     * It is null when there is no model.
     */
    private val roomUserInfo: UserInfo?
        get() = roomUserModel?.let { UserInfo.parseFromUserModel(it) }

    /**
     * Decides in showCanInvite whether the manage and report buttons are adjusted.
     */
    private val isFullMicRoom: Boolean
        get() = roomSessionContext.isFullMic()

    /**
     * 记录上次的挂件
     */
    private var lastPendantImageUrl: String? = ""

    /**
     * 昵称颜色
     */
    private val defaultNameColor = ResourceUtils.getColor(SharedR.color.w1)

    /**
     * Privilege id of the static border last handled by showStaticBorder. A repeat call with the
     * same id only switches view visibility.
     */
    private var lastPrivilegeId = ""
    /**
     * Video background path last started. cardBorder restarts playback only when the path differs.
     */
    private var lastVideoPathId = ""
    /**
     * Dynamic PAG border path last shown. It is set only after a PAG file loads, so a failed load
     * is attempted again on the next bind.
     */
    private var lastBorderPathId = ""

    // 弹窗
    private var optionDialog : Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty user id makes the card dismiss itself. dismissAllowingStateLoss does
        // not throw when the state has already been saved.
        if (roomUserModel == null || TextUtils.isEmpty(roomUserModel?.userID))
            dismissAllowingStateLoss()
        disposables = r71.a_2().also { cp ->
            RxBus.getDefault().toObservable(LeaveRoomEvent::class.java).subscribe({
                optionDialog?.dismiss()
                optionDialog = null
                dismissAllowingStateLoss()
            }) { }.let(cp::add)
            RxBus.getDefault().toObservable(FamilyInviteEvent::class.java).observeOn(q71.a_2.a()).subscribe {
                // Only events for this card's user count. Setting isInvited to true with the
                // stored review and agree flags shows the agree state if agreeing is allowed, and
                // the invited state otherwise.
                if (it.userId == roomUserModel?.userID) {
                    roomUserModel?.isInvited = true
                    updateInviteButton(roomUserModel?.isCanWithoutReview ?: false, true, roomUserModel?.isCanAgreeJoin ?: false)
                }
            }.let(cp::add)

            // Each follow event re-renders the follow button from the event's isFriend and
            // isFollow flags.
            UserManager.followEvents().subscribe {
                updateFollowButton(it.isFriend, it.isFollow)
            }.let(cp::add)
        }
        setStyle(STYLE_NORMAL, OnlineR.style.d)
    }

    override fun getFloatingEnabled(): Boolean = false

    override fun createPresenter(): KtvUserCardPresenter = UserCardPresenterImpl(activity, roomId)

    /**
     * A configuration change closes the card instead of rebuilding it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllowingStateLoss()
    }

    /**
     * Subscriptions are disposed first so no callback touches views while the PAG composition is
     * stopped and released.
     */
    override fun onDestroy() {
        disposables?.dispose()
        stopAndReleasePag()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = KtvUserCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Adjusts the dialog's window before it is shown, applying the white status bar setup and
     * setting its layout size.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.also { window ->
            runCatching {
                window.requestFeature(1)
            }
            StatusBarUtils.setup(window, Color.WHITE, true, true, true)
            window.setLayout(-1, -1)
        }
        return dialog
    }

    /**
     * The listeners come first, then the argument model is bound, which also starts the profile
     * load. The presenter's option list is bound last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        bindDisplay(roomUserModel)
        loadOptions()
    }

    /**
     * The avatar and the user-home button both go to onShareBtnClick. A tap on the root view
     * closes the card.
     */
    private fun initListeners() {
        binding.tvManager.setOnClickListener { showManageClick(it) }
        binding.tvReport.setOnClickListener { onReportBtnClick(it) }
        binding.imgAvatar.setOnClickListener { onShareBtnClick(it) }
        binding.btnFollow.setOnClickListener { onFollowBtnClick() }
        binding.btnChat.setOnClickListener { onPrivateClick(it) }
        binding.btnProfile.setOnClickListener { onProfileClick(it) }
        binding.btnUserHome.setOnClickListener { onShareBtnClick(it) }
        binding.root.setOnClickListener { onCheckClick(it) }
        binding.ivClose.setOnClickListener { onCloseBtnClick(it) }
    }

    private fun loadOptions() {
        // The presenter turns the argument integer list, which may be null, into option beans.
        bindOptionList(presenter().getOptions(optionList))
    }

    /**
     * 初始化数据
     */
    private fun bindDisplay(dataBean: RoomBean.RoomUserModel?) {
        dataBean?.also {
            cardBorder(it)
            showPendants(it)
            showNameColor(it)
            updateSidBtnsLikeStatus()
            showCanInvite()
            updateFollowButton(it.isFriend, it.isFollowed)
            // With all three flags false, updateInviteButton hides the invite layout and gives the
            // follow button a fixed 231 dp width.
            updateInviteButton(false, false, false)
            updateHonorView()
            hideIsCanInvite()
            // The result comes back through onProfileLoaded or onLoadProfileFailed, which rebind
            // or clear the cache.
            presenter().loadUserProfile(roomUserModel?.userID.toString())
            KeyboardHelper.hideKeyboard(activity)
            if (isOnlyWatch) {
                binding.tvInviteFamily.setGone()
            }
        }
    }

    /**
     * A null or empty list hides the option container. Otherwise the rows are shown in a
     * horizontal list, and the early return keeps the container visible.
     */
    private fun bindOptionList(options: List<UserCardOption>?) {
        val list = ArrayList<Any>()
        if (!options.isNullOrEmpty()) {
            list.addAll(options)
            binding.optionContainer.visibility = View.VISIBLE
            // The component receives this fragment, which is an OnItemClickListener, so row taps
            // arrive in onItemClick.
            adapter.x(UserCardOptionComponent(this))
            adapter.q(list)
            val manager = LinearLayoutManager(binding.rvOptions.context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            binding.rvOptions.layoutManager = manager
            binding.rvOptions.adapter = adapter
            return
        }
        binding.optionContainer.visibility = View.GONE
    }

    /* Option Action */

    private fun openChatOption() {
        openChatWindow()
    }

    private fun sendChatEvent() {
        // The cached UserInfo is looked up by the parsed numeric id and the stage name. The event
        // 810004 is then sent through the room messenger before the card closes.
        val userInfo = UserInfoCache.getInstance().get(NumberFormatUtils.parseLong(roomUserModel?.userID), roomUserModel?.stageName)
        sendUserEvent(810004, userInfo)
        dismissAllowingStateLoss()
    }

    private fun notifyRoomUserSelected() {
        // Runs only when there is a user id. The event carries the profile UserModel, which stays
        // null until onProfileLoaded has run, together with the non-empty party type and the room
        // id as a string.
        roomUserModel?.takeIf { it.userID != null }?.also { user ->
            val type = partyKtvFrom
            val ktv = roomViewModel?.getRoomBean()
            RxBus.getDefault().post(
                    OpenProfileEvent(
                            userModel, type?.takeIf { type.isNotEmpty() },
                            ktv?.let { ktv.id.toString() }
                    )
            )
            dismissAllowingStateLoss()
        }
    }

    private fun sendFirstModerationEvent() {
        // The card is closed first. Event 700407 is then sent only if a UserInfo can be built from
        // the model.
        dismissAllowingStateLoss()
        roomUserInfo?.also { userInfo ->
            sendUserEvent(700407, userInfo)
        }
    }

    private fun sendSecondModerationEvent() {
        // Same order as the first moderation option, but it sends event 700408 and returns when
        // there is no model.
        dismissAllowingStateLoss()
        val userInfo = roomUserInfo ?: return
        sendUserEvent(700408, userInfo)
    }

    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        // Non-option items are ignored. Option codes 0 to 4 map to chat, profile, chat event and
        // the two moderation events; any other code does nothing.
        val statusOptionBean = item as? UserCardOption ?: return
        when (statusOptionBean.option) {
            0 -> openChatOption()
            1 -> notifyRoomUserSelected()
            2 -> sendChatEvent()
            3 -> sendFirstModerationEvent()
            4 -> sendSecondModerationEvent()
        }
    }

    override fun onProfileLoaded(model: FamilyUserProfileBean) {
        model.user?.also {
            // Stored for notifyRoomUserSelected, which hands it on in OpenProfileEvent.
            this.userModel = it
            // 拷贝数据到RoomBean.RoomUserModel
            roomUserModel?.also { roomUserModel ->
                roomUserModel.stageName = it.stageName
                roomUserModel.followeeCount = it.followeeCount
                roomUserModel.followerCount = it.followerCount
                roomUserModel.signature = it.signature
                roomUserModel.recordingCount = it.recordingCount
                roomUserModel.starlight = it.starlight
                roomUserModel.wealth = it.wealth
                roomUserModel.isVip = it.isVip
                roomUserModel.vipLevel = it.vipLevel
                roomUserModel.isHideVipTag = it.isHideVipTag
                roomUserModel.vipNameColor = it.vipNameColor
                roomUserModel.vipLevelIcon = it.vipLevelIcon
                roomUserModel.vipLevelIconRtl = it.vipLevelIconRtl
                roomUserModel.userLevel = it.userLevel
                roomUserModel.verifiedInfo = it.verifiedInfo
                roomUserModel.verifiedInfoList = it.verifiedInfoList
                roomUserModel.achievementInfo = it.achievementInfo
                roomUserModel.honourIcon = it.honourIcon
                roomUserModel.portraitPendantInfo = it.portraitPendantInfo
                roomUserModel.cardInfo = it.cardInfo
                roomUserModel.dynamicImage = it.dynamicImage
                roomUserModel.sid = it.sid
                roomUserModel.superSid = it.superSid
                roomUserModel.tailLightEntry = it.tailLightEntry
                roomUserModel.anchorLevelModel = it.anchorLevelModel
                roomUserModel.family = it.family
                roomUserModel.isNoble = it.isNoble
                roomUserModel.isNobleVisiable = it.isNobleVisiable
                roomUserModel.nobleUserModel = it.nobleUserModel
                roomUserModel.isFollowed = it.isFollowed
                roomUserModel.isFriend = it.isFriend
                roomUserModel.honorTailLightBean = it.honorTailLightBean
                roomUserModel.sendGiftLevel = it.sendGiftLevel
            }
            // The invite flags are overwritten only when the profile carries a family invite;
            // otherwise the earlier values stay. A null canAgreeJoin becomes false.
            val invite = model.familyGroup?.familyInvite
            roomUserModel?.also { user ->
                if(invite != null) {
                    user.isCanWithoutReview = invite.isCanWithoutReview
                    user.isInvited = invite.isInvited
                    user.isCanAgreeJoin = invite.canAgreeJoin ?: false
                }
            }
            // The UserInfo gets the session's roles for its uid, and the same roles are written
            // back to the model through the session before the info is cached under that uid.
            val info = UserInfo.parseFromUserModel(it)
            val roles = roomSessionContext.getUserRoles(info.uid)
            info.roles = roles
            roomSessionContext.updateUserRoles(roomUserModel, roles)
            UserInfoCache.getInstance().put(info.uid, info)
            roomUserModel?.also { user ->
                UserInfoCache.getInstance().updateFollow(user.userID?.toLongOrNull() ?: 0L, user.isFollowed)
            }
            roomUserModel?.isPro = it.isProAndSwitch()
            roomUserModel?.proPrivilege = it.proPrivilege
            // A trial style already present on the model, such as one passed in the arguments, is
            // kept. Only a missing one is filled from the profile.
            if (roomUserModel?.trialStyle == null) {
                roomUserModel?.trialStyle = it.trialStyle
            }
        }
        // Runs after the invite flags are copied, so the tracked type reflects the loaded profile.
        trackShowCardAction()
        // 绑定数据
        roomUserModel?.also { userModel -> bindProfile(userModel) }

        // The friendship entry shows whenever the profile allows it. The top-friend view also
        // needs a topRelation, and it pushes the stage-name row down to 70 dp instead of 60 dp.
        if (model.isShowFriendShip()) {
            binding.intimateEntry.setVisible()
            binding.intimateEntry.bindData(model, "voice_voiceroom_profilecard_friendship")
        } else {
            binding.intimateEntry.setGone()
        }
        if (model.topRelation != null && model.isShowFriendShip()) {
            binding.topIntimate.setVisible()
            binding.topIntimate.bindData(model, "voice_voiceroom_profilecard_topfriend")
            binding.llStageName.setTopMarginPx(dpToPx(70))
        } else {
            binding.llStageName.setTopMarginPx(dpToPx(60))
            binding.topIntimate.setGone()
        }
    }

    override fun onInviteCancelled() {
        // Only the agree flag is cleared. For example, if isInvited is still true the button
        // switches to the invited state; with no flags left the invite layout hides.
        roomUserModel?.isCanAgreeJoin = false
        updateInviteButton(roomUserModel?.isCanWithoutReview.orFalse(), roomUserModel?.isInvited.orFalse(), false)
    }

    override fun onAcceptFamilyInviteSuccess() {
        // A successful accept closes the card; a failed one leaves it open.
        dismissAllowingStateLoss()
    }

    override fun onLoadProfileFailed(code: Int, message: String) {
        // Only codes 201003 and 201004 remove the cached "profile_<userId>" entry. Every other
        // code leaves the card with the argument data.
        when (code) {
            201003, 201004 -> {
                CacheManager.getInstance().remove("profile_${roomUserModel?.userID}")
            }
        }
    }

    /**
     * 发送房间用户事件
     */
    private fun sendUserEvent(event: Int, info: UserInfo) {
        // Events go through the messenger of this card's room, keyed by roomId.
        KtvRoomManager.getMessenger(roomId).sendEvent(event, info)
    }

    /**
     * 更新自我操作按钮显示
     */
    private fun updateSidBtnsLikeStatus() {
        // Your own card shows layoutSelf and hides the action row; anyone else's card shows the
        // action row.
        val isSelf = TextUtils.equals(UserManager.getCurrentUserId(), roomUserModel?.userID)
        binding.layoutActions.visibility = if (isSelf) View.GONE else View.VISIBLE
        binding.layoutSelf.visibility = if (isSelf) View.VISIBLE else View.GONE
    }

    /*--------------------------------------View------------------------------------*/

    private fun trackShowCardAction() {
        // type is 1 when the user can join without review or has already been invited, and 2
        // otherwise. The family id is the current user's family, not the card user's.
        val familyId = UserManager.getCurrentUser()?.family?.familyId
        val userId = roomUserModel?.userID
        val type = if (roomUserModel?.isCanWithoutReview == true || roomUserModel?.isInvited == true) 1 else 2
        AnalyticsTracker2.track(
                "social_voiceroomminihomepage_page_show",
                EventBuilder().put("type", type).put("family_id", familyId)
                        .put("mini_page_user_id", userId).put("card_version", "normal")
        )
    }

    private fun showPendants(dataBean: RoomBean.RoomUserModel) {
        // A pendant url equal to the last one returns without rebinding the avatar. A missing or
        // empty url always rebinds. For example, binding "a", then "a", then "b" loads twice.
        val portraitPendantInfo = dataBean.portraitPendantInfo
        // 去除相同的头像框
        if (portraitPendantInfo != null && !TextUtils.isEmpty(portraitPendantInfo.url)) {
            if (lastPendantImageUrl == portraitPendantInfo.url) {
                return
            }
            lastPendantImageUrl = portraitPendantInfo.url ?: ""
        }
        AvatarLoader.bindAvatar(binding.imgAvatar, UserInfo.parseFromUserModel(dataBean), true, false, shouldShowPendants())
    }

    private fun shouldShowPendants(): Boolean {
        // A missing star value counts as 0, so with the default threshold of 5 the pendant is
        // shown.
        return pendantStar > roomUserModel?.portraitPendantStar.orZero()
    }

    private fun Int?.orZero(): Int = this ?: 0

    private fun Boolean?.orFalse(): Boolean = this ?: false

    private fun showNameColor(dataBean: RoomBean.RoomUserModel) {
        // The VIP colour wins over the pro colour, and the default colour applies when neither is
        // allowed.
        val vipNameColor = if (dataBean.isCanShowVipNameColor()) {
            dataBean.vipNameColor()
        } else if (dataBean.isCanShorProNameColor()) {
            dataBean.proNameColor()
        } else {
            defaultNameColor
        }
        binding.tvStageName.setText(dataBean.stageName)
        binding.tvStageName.setTextColor(vipNameColor)
        val userNameColorModel = dataBean.userNameColorModel
        // The animated two-colour name needs a privilege id, and the user must not be a hidden
        // noble. Colours that fail to parse fall back to the colour chosen above.
        if (!TextUtils.isEmpty(userNameColorModel.privilegeId) && (!dataBean.isNoble || dataBean.isNobleVisiable)) {
            // Opened from "roominfo", the colours come from the model's own name colour; from
            // anywhere else they come from the effect registered for the privilege id.
            if ("roominfo" == from) {
                if (!TextUtils.isEmpty(userNameColorModel.baseColor) && !TextUtils.isEmpty(userNameColorModel.lightColor)) {
                    val baseColor = ColorUtils.parseColor(userNameColorModel.baseColor, vipNameColor)
                    val lightColor = ColorUtils.parseColor(userNameColorModel.lightColor, vipNameColor)
                    binding.tvStageName.baseColor = baseColor
                    binding.tvStageName.lightColor = lightColor
                    binding.tvStageName.hasColorAnimation = true
                }
            } else {
                val effectModel = EffectManager.getEffect(userNameColorModel.privilegeId)
                // When either colour is missing, hasColorAnimation is left as it was.
                if (effectModel != null && !TextUtils.isEmpty(effectModel.effectConfig?.textColor)
                        && !TextUtils.isEmpty(effectModel.effectConfig?.highlightColor)) {
                    val baseColor = ColorUtils.parseColor(effectModel.effectConfig?.textColor, vipNameColor)
                    val lightColor = ColorUtils.parseColor(effectModel.effectConfig?.highlightColor, vipNameColor)
                    binding.tvStageName.baseColor = baseColor
                    binding.tvStageName.lightColor = lightColor
                    binding.tvStageName.hasColorAnimation = true
                }
            }
        } else {
            // Without a usable privilege the animation is switched off, so only the plain colour
            // remains.
            binding.tvStageName.setTextColor(vipNameColor)
            binding.tvStageName.hasColorAnimation = false
        }
    }

    private fun updateFollowButton(isFriend: Boolean, isFollow: Boolean) {
        // Friend takes priority over follow. For example, isFriend true and isFollow true gives
        // status 2, and isFollow alone gives 1.
        val status = when {
            isFriend -> 2
            isFollow -> 1
            else -> 0
        }
        binding.btnFollow.setFollowWithIcon(status, false)
    }

    private fun showCanInvite() {
        // Only rooms that are not full-mic change these buttons: the manage button hides, and the
        // report button shows and is tracked when the card is not your own.
        if (!isFullMicRoom) {
            binding.tvManager.setGone()
            if (!UserManager.isCurrentUser(roomUserModel?.userID)) {
                binding.tvReport.setVisible()
                trackReportShow()
            }
        }
    }

    private fun trackReportShow() {
        roomViewModel?.getRoomBean()?.also { ktv ->
            AnalyticsTracker2.track("voice_voiceroom_personalcardreport_show", EventBuilder().put("room_id", ktv.id))
        }
    }

    /**
     * 显示是否可以邀请家族
     */
    private fun updateInviteButton(isCanReview: Boolean, isInvited: Boolean, isCanAgree: Boolean) {
        // Any of the three flags shows the invite button, and agreeing takes priority over
        // invited, which takes priority over can-invite. For example, invited with agree allowed
        // shows the agree state.
        if (isCanReview || isInvited || isCanAgree) {
            showInviteLayout()
            setFollowBtnWeight(1f, 0)
            when {
                isCanAgree -> showAgreeFamilyInvite()
                isInvited -> showInvitedStatus()
                else -> showCanInviteStatus()
            }
        } else {
            hideInviteLayout()
            // With no invite button, the follow button gets weight 0 and a fixed 231 dp width
            // instead of sharing the row.
            setFollowBtnWeight(0f, ResourceUtils.dp2px(231))
        }
    }

    private fun showInviteLayout() {
        binding.tvInviteFamily.setVisible()
        binding.spaceBottomButtons.setVisible()
    }

    private fun hideInviteLayout() {
        binding.tvInviteFamily.setGone()
        binding.spaceBottomButtons.setGone()
    }

    private fun setFollowBtnWeight(weight: Float, width: Int) {
        // The cast assumes btnFollow sits in a LinearLayout. A width of 0 means WRAP_CONTENT, and
        // any other value is used as pixels.
        binding.btnFollow.setMinimumWidth(ResourceUtils.dp2px(0))
        val layoutParams = binding.btnFollow.layoutParams as LinearLayout.LayoutParams
        layoutParams.weight = weight
        layoutParams.width = if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else width
        binding.btnFollow.layoutParams = layoutParams
    }

    private fun showCanInviteStatus() {
        binding.tvInviteFamily.setText(SharedR.string.I60)
        binding.tvInviteFamily.setBackgroundResource(OnlineR.drawable.y)
        binding.tvInviteFamily.setTextColor(ResourceUtils.getColor(SharedR.color.A1))
        // A tap opens the invite-join-family screen for this user and room, then tracks the click.
        // It does nothing when there is no model.
        binding.tvInviteFamily.setOnClickListener {
            val user = roomUserModel ?: return@setOnClickListener
            InviteJoinFamilyFragment.newInstance(parentFragmentManager, user, roomId)
            trackInviteFamilyClick()
        }
    }

    private fun trackInviteFamilyClick() {
        val familyId = UserManager.getCurrentUser()?.family?.familyId
        val userId = roomUserModel?.userID
        AnalyticsTracker2.track(
                "social_voiceroomminihomepage_joinfamilybtn_click",
                EventBuilder().put("family_id", familyId).put("mini_page_user_id", userId)
        )
    }

    private fun showInvitedStatus() {
        binding.tvInviteFamily.setText(SharedR.string.J60)
        binding.tvInviteFamily.setBackgroundResource(R.drawable.t1)
        binding.tvInviteFamily.setTextColor(ResourceUtils.getColor(SharedR.color.e1))
        // An already invited user gets a button that does nothing when tapped.
        binding.tvInviteFamily.setOnClickListener(null)
    }

    private fun showAgreeFamilyInvite() {
        binding.tvInviteFamily.setText(SharedR.string.H60)
        binding.tvInviteFamily.setBackgroundResource(OnlineR.drawable.y)
        binding.tvInviteFamily.setTextColor(ResourceUtils.getColor(SharedR.color.A1))
        // A tap sends the accept request first and tracks the click after it.
        binding.tvInviteFamily.setOnClickListener {
            acceptFamilyInvite()
            trackEvent()
        }
    }

    /**
     * 同意进入家族打点
     */
    private fun trackEvent() {
        val familyId = UserManager.getCurrentUser()?.family?.familyId
        AnalyticsTracker2.track("social_voiceroom_minipageagreebtn_click", EventBuilder().put("family_id", familyId))
    }

    private fun acceptFamilyInvite() {
        // Both the current user's family id and the card's user id are needed, otherwise nothing
        // is sent. The family id is converted with toInt for the request.
        val familyId = UserManager.getCurrentUser()?.family?.familyId
        val userId = roomUserModel?.userID
        if (familyId == null || userId == null) return
        val familyRequest = AcceptFamilyRequestBean()
        familyRequest.userId = userId
        familyRequest.familyId = familyId.toInt()
        presenter().acceptFamilyInvite(familyRequest)
    }

    /**
     * 更新勋章等显示
     */
    private fun updateHonorView() {
        val info = UserInfo.parseFromUserModel(roomUserModel)
        // Roles are attached before the tail lights are built, so role-based tags match the
        // session. The tail light of type -5, if present, has its click listener cleared when its
        // view binds.
        info.roles = roomSessionContext.getUserRoles(info.uid)
        val honorTailLightList = ChatCommentTagProvider.getTailLights("room_user_card", info)
        TailLightSceneUtils.findTailLightByType(honorTailLightList, -5)?.onBindView { view ->
            view.setOnClickListener(null)
        }
        binding.tailLightView.setTailLights(honorTailLightList, false)
    }

    /**
     * 不在房间时隐藏管理和举报按钮
     */
    private fun hideIsCanInvite() {
        // Called after showCanInvite in bindDisplay, so hiding here wins over the report button
        // that may have just been shown.
        if (shouldSendRoomEvent) {
            binding.tvManager.setGone()
            binding.tvReport.setGone()
        }
    }

    private fun notifyRoleChanged() {
        // The posted event carries the mutated model so other listeners see the new role flags.
        // The tail lights are then rebuilt from the session roles.
        if (roomUserModel == null) return
        RxBus.getDefault().post(RoomUserRoleChangedEvent(roomUserModel!!))
        updateHonorView()
    }

    private fun bindProfile(bean: RoomBean.RoomUserModel) {
        // Skipped once the fragment is detached, because an async profile result may arrive after
        // the card has closed.
        if (!isAdded) return
        // Checks the cached model rather than bean. Since onProfileLoaded passes that model, the
        // reset branch runs only if the model is null.
        if (roomUserModel == null) {
            resetUserInfo()
        } else {
            updateUserInfo(bean)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun resetUserInfo() {
        // Zero counts, the placeholder signature and hidden sid views are the empty state.
        binding.tvFollowerCount.setText("0")
        binding.tvFolloweeCount.setText("0")
        binding.tvRecordingCount.setText("0")
        binding.tvSignature.setText(SharedR.string.p)
        binding.tvStarlight.setText("0")
        binding.tvWealth.setText("0")
        binding.txtSid.setGone()
        binding.txtSuperSid.setGone()
    }

    private fun updateUserInfo(bean: RoomBean.RoomUserModel) {
        // The stage name is bound before refreshDecorations, so the colour set there is replaced
        // when showNameColor runs.
        bindFollowCount(bean)
        bindStageName(bean)
        bindSidView(bean)
        updateHonorView()
        AvatarLoader.bindAvatar(binding.imgAvatar, UserInfo.parseFromUserModel(bean), true, false, shouldShowPendants())
        bindSignature(bean)
        bindWealthView(bean)
        updateButtons(bean)
        refreshDecorations(bean)
    }

    private fun updateButtons(bean: RoomBean.RoomUserModel) {
        updateFollowButton(bean.isFriend, bean.isFollowed)
        updateInviteButton(bean.isCanWithoutReview, bean.isInvited, bean.isCanAgreeJoin)
    }

    private fun refreshDecorations(bean: RoomBean.RoomUserModel) {
        showPendants(bean)
        showNameColor(bean)
        cardBorder(bean)
    }

    private fun bindFollowCount(bean: RoomBean.RoomUserModel) {
        // Follower and followee counts use formatCount, while recordings use formatNumber.
        binding.tvFollowerCount.setText(NumberFormatUtils.formatCount(bean.followerCount))
        binding.tvFolloweeCount.setText(NumberFormatUtils.formatCount(bean.followeeCount))
        binding.tvRecordingCount.setText(NumberFormatUtils.formatNumber(bean.recordingCount))
    }

    private fun showStaticBorder(privilegeId: String?, borderPath: String?) {
        // The static border view is always brought forward, even when the privilege id has not
        // changed.
        binding.pagCard.setGone()
        binding.ivDecoration.setGone()
        binding.vCardBorder.setVisible()
        if (privilegeId == lastPrivilegeId) {
            return
        }
        // The id is recorded before the path and activity checks, so for a given id those checks
        // and the image load happen at most once.
        lastPrivilegeId = privilegeId ?: ""
        val activity = activity
        if (TextUtils.isEmpty(borderPath) || !ActivityUtils.isAlive(activity)) return
        binding.vCardBorder.setVisible()
        binding.vCardBorder.loadImage(borderPath)
    }

    /**
     * 停止播放
     */
    private fun stopAndReleasePag() = binding.pagCard.run {
        stop()
        freeCache()
        setComposition(null)
    }

    /**
     * 记录上次的动态边框路径
     */
    private fun setLastDynamicBorder(id: String?) {
        // A null path is stored as an empty string.
        lastBorderPathId = id ?: ""
    }

    /**
     * 显示装扮路径
     */
    private fun showDecorationImage(decorationFile: String?) {
        // Shows only the decoration image, hiding the PAG and static border views.
        binding.ivDecoration.setVisible()
        binding.pagCard.setGone()
        binding.vCardBorder.setGone()
        binding.ivDecoration.loadImage(decorationFile)
    }

    /**
     * 显示卡片边框
     */
    @SuppressLint("CheckResult")
    private fun cardBorder(dataBean: RoomBean.RoomUserModel) {
        val privilegeId = dataBean.cardInfo.privilegeId
        // No privilege id, or a noble who hides it, clears all three border views and loads
        // nothing.
        if (TextUtils.isEmpty(privilegeId) || (dataBean.isNoble && !dataBean.isNobleVisiable)) {
            binding.vCardBorder.setGone()
            binding.pagCard.setGone()
            binding.ivDecoration.setGone()
            return
        }
        // The config loads asynchronously, and its subscription joins the fragment's disposables.
        // A PAG effect wins over a decoration, which wins over a non-empty static border. If none
        // applies, the border views stay as they were.
        EffectPathHelper.loadCardEffectConfig(privilegeId)
                .subscribe({ cardConfig ->
                    val borderPath = cardConfig.staticBorderPath
                    val decorationPath = EffectPathHelper.getEffectFilePath(privilegeId, cardConfig.dynamicBorderPath)
                    if (cardConfig.isPAGEffect) {
                        loadPagBorder(cardConfig, privilegeId)
                    } else if (cardConfig.isDecoration) {
                        showDecorationImage(decorationPath)
                    } else if (!TextUtils.isEmpty(borderPath)) {
                        showStaticBorder(privilegeId, borderPath)
                    }
                    // The video background is independent of the border choice. It starts only for
                    // a non-empty path different from the last one started.
                    cardConfig.videoBackPath?.takeUnless {
                        TextUtils.isEmpty(it) || it == lastVideoPathId
                    }?.let {
                        lastVideoPathId = it
                        binding.videoBackground.setVideoSource(it)
                        binding.videoBackground.startPlayback()
                    }
                }) {
                    // A failed config load hides every border view. Any playing video background
                    // is left as it was.
                    binding.vCardBorder.setGone()
                    binding.pagCard.setGone()
                    binding.ivDecoration.setGone()
                }.let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    private fun loadPagBorder(config: UserCardEffectConfig?, privilegeId: String?) {
        // A null config, or the dynamic path that is already shown, skips reloading.
        if (config == null || lastBorderPathId == config.dynamicBorderPath) return
        val filePath = EffectPathHelper.getEffectFilePath(privilegeId, config.dynamicBorderPath) ?: return
        // The current composition is released before the new file loads, so the old border stops
        // even if the new load fails.
        stopAndReleasePag()
        if (context == null) return
        val observer = object : io.reactivex.Observer<PAGFile> {
            override fun onNext(pagFile: PAGFile) {
                // The path is recorded only once the file has loaded, and only then does the PAG
                // view replace the other border views.
                setLastDynamicBorder(config.dynamicBorderPath)
                binding.vCardBorder.setGone()
                binding.ivDecoration.setGone()
                binding.pagCard.setVisible()
                binding.pagCard.setRepeatCount(-1)
                binding.pagCard.setScaleMode(1)
                binding.pagCard.setComposition(pagFile)
                binding.pagCard.play()
            }

            override fun onComplete() {}

            // A failed PAG load falls back to the static border from the same config, which
            // showStaticBorder may still skip when the path is empty.
            override fun onError(e: Throwable) {
                binding.pagCard.setGone()
                showStaticBorder(privilegeId, config.staticBorderPath)
            }

            override fun onSubscribe(d: r71.b_2) {
                // The subscription is added to the fragment's disposables.
                addDisposable(d)
            }
        }
        PagFileLoader.load(filePath).subscribe(observer)
    }

    private fun onFollowBtnClick() {
        roomUserModel?.run {
            // An already followed user gets a confirmation dialog; anyone else is followed
            // straight away.
            if (isFollowed) {
                showCancelFollowDialog(this)
            } else {
                followUser(this)
            }
        }
    }

    /**
     * 关注用户
     */
    private fun followUser(dataBean: RoomBean.RoomUserModel) {
        val partyKtvFrom = partyKtvFrom
        // "0" is used as the room id when the room state or its bean is missing.
        val ktvId = roomViewModel?.getRoomBean()?.let { it.id.toString() } ?: "0"
        dataBean.userID?.let { uid ->
            if (!partyKtvFrom.isNullOrEmpty())
                ChatEventReporter.reportFollow(uid, partyKtvFrom, ktvId)
            binding.btnFollow.requestFollow(
                    FragmentFactory.followSource(uid, "voice_voiceroom_follow_click", roomId),
                    FollowCallback(dataBean, uid, this)
            )
        }
    }

    internal fun trackFollowClick(status: String, action: Int) {
        // Only action 1 is tracked; every other action returns without tracking.
        if (action != 1) return
        val params = RoomAnalyticsHelper.buildRoomParams(roomId)
        val userId = if (roomUserModel == null) "" else roomUserModel?.userID
        AnalyticsTracker2.track(
                "voice_voiceroom_follow_click",
                params.put("target_uid", userId).put("follow_source", "personcard")
        )
    }

    /**
     * 取消关注用户
     */
    private fun showCancelFollowDialog(dataBean: RoomBean.RoomUserModel) {
        // Requires an activity and a user id. The dialog uses the shared unfollow layout.
        val activity = activity ?: return
        activity.also {
            val userId = dataBean.userID ?: return
            val cancelFollowDialogView = LayoutInflater.from(context)
                    .inflate(ShareR.layout.dialog_unfollow_confirm, null)
            val dialog = SMAlertDialog.Builder(it)
                    .setCustomView(cancelFollowDialogView)
                    .build()
            val imageAvatar = cancelFollowDialogView.findViewById<ImageView>(ShareR.id.c)
            (if (context.isContextValid()) Glide.with(this) else null)?.run {
                load(dataBean.avatar)
                    ?.transform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
                    ?.dontAnimate()
                    ?.into(imageAvatar)
            }
            cancelFollowDialogView.findViewById<TextView>(ShareR.id.d4).apply {
                // The title is the localized prefix followed by the stage name and a question
                // mark.
                text = TextFormatUtils.format(ResourceUtils.getString(SharedR.string.Fh0) + dataBean.stageName + "?")
            }
            cancelFollowDialogView.findViewById<View>(ShareR.id.q).setOnClickListener {
                // The confirm button starts the unfollow with its own callback and closes the
                // dialog at once; the other button only closes it.
                binding.btnFollow.requestUnfollow(userId,
                        UnfollowCallback(dataBean, userId, this)
                )
                dialog.cancel()
            }
            cancelFollowDialogView.findViewById<View>(ShareR.id.j).setOnClickListener { dialog.cancel() }
            dialog.show()
        }
    }

    /**
     * 举报卡片
     */
    private fun onReportBtnClick(v: View) {
        val activity = activity
        if (isAdded && activity != null) {
            // The report page opens before the card closes. The click is tracked only when a room
            // bean exists.
            openReportPage()
            dismiss()
            val ktv = roomViewModel?.getRoomBean()
            if (ktv != null) {
                AnalyticsTracker2.track("voice_voiceroom_personalcardreport_click", EventBuilder().put("room_id", ktv.id))
            }
        }
    }

    private fun openReportPage() {
        val activity = activity ?: return
        if (isAdded) {
            // The accept button is offered only when the card came from the queue and the room
            // state allows accepting from it. The user id is passed for both user parameters.
            val canShowAcceptBtn = from == "queue" && roomViewModel?.canAcceptQueue() == true
            KtvRouter.openReport(activity, roomId, roomUserModel?.userID, roomUserModel?.userID, fromMsgUuid, "ktv_profile", canShowAcceptBtn)
        }
    }

    /**
     * 踢人确认弹窗，kickMode 为 0 或 1
     */
    private fun showKickDialog(kickMode: Int) {
        // Mode 0 shows a message containing the stage name, mode 1 a fixed message, and any other
        // mode an empty message.
        if (roomViewModel == null) return
        val activity = activity
        if (isAdded && activity != null) {
            val message = when (kickMode) {
                0 -> ResourceUtils.formatString(SharedR.string.PR, roomUserModel?.stageName)
                1 -> ResourceUtils.getString(SharedR.string.Jt)
                else -> ""
            }
            val dialog = DialogHelper.showTwoButtonDialog(
                    activity, "", message, getString(SharedR.string.s),
                    DialogInterface.OnClickListener { di, _ ->
                        KtvRoomManager.getModerationApi(roomId).kickUser(roomUserModel?.userID, kickMode)
                        di.cancel()
                        dismiss()
                    },
                    getString(SharedR.string.c),
                    DialogInterface.OnClickListener { di, _ -> di.cancel() }
            )
            // The dialog is shown only if one was created and the activity is still alive.
            if (dialog != null && ActivityUtils.isAlive(activity)) {
                dialog.show()
            }
        }
    }

    private fun isRoomRestricted(): Boolean = FragmentFactory.isRestricted(roomViewModel)

    private fun onShareBtnClick(v: View) {
        // Requires an attached fragment, a live activity, an unrestricted room and a non-empty
        // user id. The card closes right away, and the user home opens later, when the
        // DialogBuilder request emits.
        if (isAdded && !ActivityUtils.isFinishing(activity) && !FragmentFactory.isRestricted(roomViewModel)) {
            val userId = roomUserModel?.userID
            if (TextUtils.isEmpty(userId)) return
            if (isRoomRestricted()) return
            addDisposable(
                    DialogBuilder(context).request(true)
                            .subscribe { who -> trackShareLog(v, userId, who) }
            )
            dismissAllowingStateLoss()
        }
    }

    @SuppressLint("CheckResult")
    private fun trackShareLog(v: View, userId: String?, who: Boolean) {
        // The current page name fills both page fields of the log record, which is passed along
        // when the user's home is opened.
        val logRecordBean = LogRecordBean(getCurrentPageName(), getCurrentPageName(), 0)
        KtvRouter.openUserHome(v.context, userId, logRecordBean)
    }

    private fun showManageClick(v : View) {
        val activity = activity ?: return
        // A user id that is not numeric, or an empty option list, shows no dialog. The dialog is
        // kept in optionDialog so leaving the room can close it.
        roomUserModel?.userID?.toLongOrNull()?.also { userId ->
            // 构建弹窗数据
            val list =  presenter().getManageOptions(userId)
            if(list.isEmpty()) return

            val stringList = list.map { it.title }.toTypedArray()

            optionDialog = DialogHelper.showListDialog(activity, null, stringList, DialogInterface.OnClickListener { dialog, position ->
                onManageOptionSelected(list[position].action)
                dialog.dismiss()
            })
            if(ActivityUtils.isAlive(getActivity())) {
                optionDialog?.show()
            }
        }
    }

    private fun onManageOptionSelected(item: Int) {
        val userID = roomUserModel?.userID ?: return
        // When the room uses role invitations, codes 2 and 3 open an invite dialog instead of
        // assigning the role directly.
        val isRoleInvite = roomViewModel?.roomExtra?.isKtvAddRoleInvite ?: false
        when (item) {
            // Each service call passes a callback that updates the local flags and broadcasts the
            // change. Making someone co-owner clears admin, and making someone admin clears
            // co-owner.
            1 -> roomService.removeCoOwner(userID, {
                roomUserModel?.isCoOwner = false
                notifyRoleChanged()
            })
            2 -> if (isRoleInvite) {
                showInviteRoleDialog(KTVMemberRole.CoFounder)
            } else {
                roomService.setCoOwner(userID, {
                    roomUserModel?.isCoOwner = true
                    roomUserModel?.isAdmin = false
                    notifyRoleChanged()
                })
            }
            3 -> if (isRoleInvite) {
                showInviteRoleDialog(KTVMemberRole.Admin)
            } else {
                roomService.setAdmin(userID, {
                    roomUserModel?.isAdmin = true
                    roomUserModel?.isCoOwner = false
                    notifyRoleChanged()
                })
            }
            4 -> roomService.removeAdmin(userID, {
                roomUserModel?.isAdmin = false
                notifyRoleChanged()
            })
            5 -> roomService.setBroadcaster(userID, {
                roomUserModel?.isBroad = true
                notifyRoleChanged()
            })
            6 -> roomService.removeBroadcaster(userID, {
                roomUserModel?.isBroad = false
                notifyRoleChanged()
            })
            // Codes 7 and 8 open the kick prompt with mode 0 and 1.
            7 -> showKickDialog(0)
            8 -> showKickDialog(1)
            9 -> openReportPage()
            10 -> roomService.setHost(userID, {
                roomUserModel?.isHost = true
                notifyRoleChanged()
            })
            11 -> roomService.removeHost(userID, {
                roomUserModel?.isHost = false
                notifyRoleChanged()
            })
            else -> KtvUtils.showDebugMessage("\u672a\u5b9e\u73b0\u7684\u529f\u80fd:" + item)
        }
    }

    @SuppressLint("InflateParams")
    private fun showInviteRoleDialog(role: KTVMemberRole) {
        // Requires a model and a context. The title and body name the role: the Admin role uses
        // one string, and every other role uses the other.
        if (roomUserModel == null) return
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_role, null)
        val dialog = DialogHelper.showCustomDialog(context, view, true)
        val titleView = view.findViewById<TextView>(R.id.Ll)
        val contentView = view.findViewById<TextView>(R.id.Dv)
        titleView.text = ResourceUtils.formatString(
                SharedR.string.vr, roomUserModel?.stageName,
                ResourceUtils.getString(if (role == KTVMemberRole.Admin) SharedR.string.qS else SharedR.string.FS)
        )
        contentView.text = ResourceUtils.formatString(
                SharedR.string.ex,
                ResourceUtils.getString(if (role == KTVMemberRole.Admin) SharedR.string.qS else SharedR.string.FS)
        )
        val closeView = view.findViewById<View>(R.id.w3)
        val cancelView = view.findViewById<View>(R.id.g1)
        val confirmView = view.findViewById<View>(R.id.G3)
        val dismissListener = View.OnClickListener { dialog?.dismiss() }
        closeView.setOnClickListener(dismissListener)
        cancelView.setOnClickListener(dismissListener)
        confirmView.setOnClickListener {
            // Confirming closes the dialog first, then asks the room service to invite the user to
            // the role. The inviter is the current user and the target is the parsed user id.
            dialog?.dismiss()
            val service = RoomServiceLocator.getService(roomId, KtvRoomService::class.java)
            roomUserModel?.userID?.also { userId ->
                service.inviteRole(InviteRoleBean.buildRoleBeanByRoleEnum(roomId, KtvUtils.currentUserId(), userId.toLong(), role))
            }
        }
        dialog?.show()
    }

    private fun openChatWindow() {
        val activity = activity
        if (activity == null) return
        // The chat opens only when interceptChat does not take over. The card closes and
        // LoginStateEvent is posted right away.
        if (!FragmentFactory.interceptChat(activity, roomId)) {
            dismissAllowingStateLoss()
            RxBus.getDefault().post(LoginStateEvent())
            // UserInfoEvent is posted 100 ms later, with the id as a number (or 0 when it is not
            // numeric) and the stage name. Exceptions are only printed.
            q71.a_2.a().scheduleDirect(Runnable {
                try {
                    val uid = roomUserModel?.userID?.toLongOrNull() ?: 0L
                    RxBus.getDefault().post(UserInfoEvent(uid.toString(), roomUserModel?.stageName))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 100, TimeUnit.MILLISECONDS)
        }
    }

    private fun bindStageName(roomUserModel : RoomBean.RoomUserModel) {
        val stageName = roomUserModel.stageName
        // Any VIP level above 0 takes the VIP colour, then an active pro setting takes the pro
        // colour, and otherwise the default colour applies.
        val stageNameColor = when {
            roomUserModel.vipLevel > 0 -> {
                roomUserModel.vipNameColor()
            }
            roomUserModel.isProAndSwitch() -> {
                roomUserModel.proNameColor()
            }
            else -> {
                ResourceUtils.getColor(SharedR.color.w1)
            }
        }
        binding.tvStageName.setText(stageName)
        binding.tvStageName.setTextColor(stageNameColor)
    }

    private fun bindSignature(roomUserModel : RoomBean.RoomUserModel) {
        val itemSignature = roomUserModel.signature
        // An empty signature shows the placeholder string.
        if (TextUtils.isEmpty(itemSignature)) {
            binding.tvSignature.setText(SharedR.string.p)
        } else {
            binding.tvSignature.setText(itemSignature)
        }
    }

    private fun bindWealthView(roomUserModel: RoomBean.RoomUserModel) {
        // The starlight and wealth views show the model's formatted strings.
        val wealthCount = roomUserModel.wealthStr
        val starne = roomUserModel.starlightStr
        binding.tvStarlight.setText(starne)
        binding.tvWealth.setText(wealthCount)
    }

    private fun bindSidView(roomUserModel: RoomBean.RoomUserModel){
        val superSid = roomUserModel.superSid
        // A non-empty super sid uses the super-sid view; otherwise the plain sid is shown, parsed
        // to a number.
        if (superSid != null && superSid.isNotEmpty()) {
            bindSuperSidImage(roomUserModel)
        } else {
            bindSidImage(roomUserModel.sid?.toLongOrNull())
        }
    }
    /**
     * 显示Sid
     */
    private fun bindSidImage(sid: Long?) {
        // A null or non-numeric sid formats as an empty value. RTL layouts use their own format
        // string.
        var sksin = if (sid == null) {
            ""
        } else {
            sid.toString()
        }
        val textsid =  if (ResourceUtils.isRtl()) {
            ResourceUtils.formatString(SharedR.string.Kk0,sksin)
        } else {
            ResourceUtils.formatString(SharedR.string.Jk0,sksin)
        }
        binding.txtSid.setText(textsid)
        binding.txtSid.setVisible()
        binding.txtSuperSid.setGone()
    }

    /**
     * 显示超级Sid
     */
    private fun bindSuperSidImage(roomUserModel: RoomBean.RoomUserModel) {
        val superSidView = binding.txtSuperSid
        // The sid is parsed to a number, with 0 when it is not numeric, and shown with a new
        // SuperSidModel. The plain sid view is hidden.
        superSidView.setSuperSid(roomUserModel.sid?.toLongOrNull() ?: 0L, SuperSidModel())
        superSidView.setVisible()
        binding.txtSid.setGone()
    }

    private fun onCheckClick(view : View) {
        dismissAllowingStateLoss();
    }

    private fun onCloseBtnClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onPrivateClick(v : View) {
        // Requires an attached fragment, a live activity and an unrestricted room. Private chat
        // opens before the card closes.
        if (isAdded && !ActivityUtils.isFinishing(activity) && !FragmentFactory.isRestricted(roomViewModel)) {
            if (isRoomRestricted()) return
            KtvRouter.openPrivateChat(v.context, roomUserModel?.userID)
            dismissAllowingStateLoss()
        }
    }

    private  fun onProfileClick(v : View) {
        // Same checks as private chat. The full profile opens for this user, then the card closes.
        if (isAdded && !ActivityUtils.isFinishing(activity) && !FragmentFactory.isRestricted(roomViewModel)) {
            if (isRoomRestricted()) return
            KtvRouter.openProfile(v.context, roomUserModel?.userID)
            dismissAllowingStateLoss()
        }
    }

    /** A card's click listener as its callers pass it (the card keeps none). */
    fun interface OnUserInfoClickListener {
        fun onClick(fragment: KtvUserCardFragment?, v: View?)
    }

    /** Whether the card's user sits on a seat, as the multi-voice room's card listener reads it; nothing sets it. */
    enum class SeatState { SEAT_ON_SEAT, SEAT_NO_ON_SEAT }

    var seatState: SeatState? = null

    companion object {
        /** [showCard] in the call form the room's screens use. */
        fun show(manager: FragmentManager?, param: UserInfoCardParam?): KtvUserCardFragment? = showCard(manager, param)

        /**
         * Returns null when the manager or param is missing, the param is not available, or show
         * throws. Otherwise it returns the fragment shown under the tag "user".
         */
        fun showCard(manager: FragmentManager?, param : UserInfoCardParam?) : KtvUserCardFragment? {
            if (manager != null && param != null && param.isAvailable()) {
                val fragment = createFragment(param)
                try {
                    fragment.show(manager, "user")
                } catch (e: Exception) {
                    return null
                }

                return  fragment
            }
            return null
        }

        private fun createFragment(param: UserInfoCardParam) : KtvUserCardFragment {
            val fragment = KtvUserCardFragment()
            // Each key must match the one its lazy property reads. A key that does not match is
            // not found, and the property falls back to its default without any error.
            val bundle = bundleOf(
                "extra_room_id" to param.roomId,
                "user" to param.getUserModel(),
                "from" to param.from,
                "PAGE" to param.page,
                "is_not_in_the_room" to param.notInRoom,
                "key_is_show_gift_icon" to param.isShowGiftIcon,
                "key_is_show_chat_icon" to param.isShowChatIcon,
                "key_from_msg_uuid" to param.msgUUID,
                "key_only_watch" to param.onlyWatch,
                "key_pendant_scene_condition" to param.pendantSceneCondition,
                "key_option_list" to param.options,
                "roomId" to param.roomId
            )
            fragment.arguments = bundle
            return fragment
        }

    }
}
