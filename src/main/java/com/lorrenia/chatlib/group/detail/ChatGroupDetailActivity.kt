/*
 * Shows a chat group's detail screen and lets the user edit, leave, report or dissolve the group,
 * with every data change routed through the presenter. The activity needs a non-empty "group_id"
 * extra and hands its intent to the presenter. It then receives calls through the view interface:
 * setUserRole stores the role and sets up owner, read-only or hidden member controls, and
 * bindGroupDetail stores the group bean and fills every row. bindGroupDetail and bindMembers read
 * userRole and groupDetail, so what they show depends on setUserRole having run first. Picker,
 * camera, crop and text-edit results return through onActivityResult and go back to the presenter,
 * while bottom sheets handle join type, open time and speech restriction.
 */
package com.lorrenia.chatlib.group.detail

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import chat.menu.ChatPanelListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.quavarex.lego.LegoAdapter
import com.bumptech.glide.k0
import com.bumptech.glide.n
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.FamilyInviteAdapter
import com.lorrenia.chatlib.chat.component.MemberInviteAdapter
import com.lorrenia.chatlib.chat.component.ProfileCardAdapter
import com.lorrenia.chatlib.connect.MultiLoginBaseActivity
import com.lorrenia.chatlib.view.OpenPeriodView
import com.lorrenia.chatlib.view.SpeakingRestrictionView
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.common.view.dialog.AlertDialogHelper as PhotoPickerDialog
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupTopicExtraSpeechBean
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.FileUtils as PhotoPickUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnSingleClickListener
import com.lorrenia.quasato.core.view.EnhancedImageView
import com.lorrenia.quasato.general.R as GeneralR
import dialogs.DialogUtils as DialogHelper
import profile.ProfileUpdateEvent
import eventbus.RxBus
import launcher.ActivityLauncher
import session.UserManager
import chat.group.formatOpenRange
import chat.group.isTopicGroup
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Acts both as the group detail view and as a chat panel listener; the keyboard and panel
 * callbacks forward to the presenter's member calls.
 */
class ChatGroupDetailActivity : MultiLoginBaseActivity<GroupDetailBasePresenter, GroupDetailView>(),
        GroupDetailView, ChatPanelListener {
    /**
     * Passes the profile card, member invite and family invite cell adapters to the base adapter;
     * bindMembers builds its list only from the item types of these three adapters.
     */
    class MembersAdapter(activity: ChatGroupDetailActivity) : LegoAdapter() {
        init {
            O(true)
            B(ProfileCardAdapter(activity))
            B(MemberInviteAdapter(activity))
            B(FamilyInviteAdapter(activity))
        }
    }

    /**
     * Each view is looked up on first access, so none of them may be read before setContentView
     * runs in onCreate.
     */
    private val toolbar by lazy { this.findViewById<Toolbar>(R.id.y7) }
    private val tvGroupName by lazy { this.findViewById<TextView>(R.id.t9) }
    private val groupAvatarLayout by lazy { this.findViewById<ViewGroup>(R.id.y4) }
    private val groupAvatarView by lazy { this.findViewById<EnhancedImageView>(R.id.i2) }
    private val ivPhoto by lazy { this.findViewById<ImageView>(R.id.i1) }
    private val ivCamera by lazy { this.findViewById<ImageView>(R.id.c5) }
    private val ivAvatarEdit by lazy { this.findViewById<ImageView>(R.id.m1) }
    private val layoutDescription by lazy { this.findViewById<LinearLayout>(R.id.z4) }
    private val layoutName by lazy { this.findViewById<LinearLayout>(R.id.D4) }
    private val tvDescription by lazy { this.findViewById<TextView>(R.id.q8) }
    private val tvGroupId by lazy { this.findViewById<TextView>(R.id.p9) }
    private val rcyMembers: RecyclerView by bindView(R.id.j6)
    private val tvMemberCount by lazy { this.findViewById<TextView>(R.id.z8) }
    private val layoutMembersContainer by lazy { this.findViewById<LinearLayout>(R.id.j4) }
    private val cbMuteNotify by lazy { this.findViewById<CheckBox>(R.id.o0) }
    private val cbAllowSpeak by lazy { this.findViewById<CheckBox>(R.id.p0) }
    private val tvCleanHistory by lazy { this.findViewById<TextView>(R.id.X7) }
    private val tvLeave by lazy { this.findViewById<TextView>(R.id.x8) }
    private val tvReport by lazy { this.findViewById<TextView>(R.id.T8) }
    private val membersContainer by lazy { this.findViewById<LinearLayout>(R.id.P4) }
    private val layoutMemberJoinType by lazy { this.findViewById<RelativeLayout>(R.id.B4) }
    private val tvJoinType by lazy { this.findViewById<TextView>(R.id.r9) }
    private val layoutGroupOpenTime by lazy { this.findViewById<LinearLayout>(R.id.W1) }
    private val tvOpenTimeRange by lazy { this.findViewById<TextView>(R.id.X1) }
    private val ivAvatarArrow by lazy { this.findViewById<ImageView>(R.id.V1) }
    private val layoutSpeechRestriction by lazy { this.findViewById<LinearLayout>(R.id.Z1) }
    private val tvSpeechRestriction by lazy { this.findViewById<TextView>(R.id.a2) }
    private val ivOpenTimeArrow by lazy { this.findViewById<ImageView>(R.id.Y1) }
    private val ivShare by lazy { this.findViewById<ImageView>(R.id.x3) }

    /**
     * Created on first use, which is when initViews attaches it to the member grid.
     */
    private val membersAdapter: MembersAdapter by lazy {
        MembersAdapter(this)
    }

    /**
     * Used only by showLoading and hideLoading; progressDialog below is separate and covers just
     * the dissolve request until onDismissResult.
     */
    private val loadingDialog by lazy { LoadingView2(this) }
    val progressDialog by lazy { LoadingDialog(this) }

    /**
     * Filled when the user chooses the camera and read when request code 2 returns; it stays empty
     * until then.
     */
    private var cameraPath: String = ""
    /**
     * The last bean passed to bindGroupDetail, or null before the first bind; isUserNotInGroup and
     * the bottom-sheet dialogs read it.
     */
    private var groupDetail: GroupDetailBean? = null
    /**
     * Set by setUserRole; it stays 0 until then, so a bind that arrives first lays out its rows as
     * for role 0.
     */
    private var userRole: Int = 0

    /**
     * bindMembers loops inclusively up to these values, so 7, 8 and 9 give at most eight, nine and
     * ten profile cards in the five-column grid.
     */
    private val spanCountSmall: Int = 7
    private val spanCountMedium: Int = 8
    private val spanCountLarge: Int = 9

    override fun getPageName(): String {
        return "chat_group_detail"
    }

    override fun onLoginCancelled() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_group_detail)
        val intent = this.intent
        // Finishes without any presenter call when there is no intent or no non-empty group_id,
        // the same extra that start() puts.
        if (intent == null) {
            this.finish()
            return
        }

        if (intent.getStringExtra("group_id").isNullOrEmpty()) {
            this.finish()
            return
        }

        // The presenter gets the intent only after the layout is set, so any view call it makes
        // can resolve the lazily found views.
        this.presenter.handleIntent(intent)

        this.initViews()
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    override fun createPresenter(): GroupDetailBasePresenter {
        return GroupDetailPresenter()
    }

    /**
     * A new intent for the running activity is handed to the presenter in the same way as the
     * first one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.presenter.handleIntent(intent)
    }


    /**
     * Showing the keyboard adds members, opening and closing the panel open and remove members,
     * and hiding the keyboard does nothing.
     */
    override fun onKeyboardShown() {
        this.presenter.addMembers(this)
    }

    override fun onKeyboardHidden() {

    }

    override fun onPanelOpened() {
        this.presenter.openMembers(this)
    }

    override fun onPanelClosed() {
        this.presenter.removeMembers(this)
    }

    /**
     * Returns silently for a null URI, for example a gallery result without data; otherwise it
     * starts a square crop with a requested size of 1080 by 1080.
     */
    private fun cropImage(sourcePath: Uri?) {
        if (sourcePath == null) {
            return
        }
        CropImage.activity(sourcePath)
                .setAspectRatio(1, 1)
                .setRequestedSize(1080, 1080)
                .start(this)
    }

    private fun showAvatarPicker() {
        val cameraString = ResourceUtils.getString(R.string.s)
        PhotoPickerDialog(this,
                cameraString,
                object : PhotoPickerDialog.Callback {
                    override fun onDismiss() {}

                    override fun onTakePhoto(fromCamera: Boolean) {
                        // Stores the path that onActivityResult turns into a URI when request code
                        // 2 returns.
                        ActivityLauncher.openCamera()
                        cameraPath = PhotoPickUtils.chooseCameraSafe(this@ChatGroupDetailActivity)
                    }

                    override fun onShow() {}

                    override fun onCancel() {}

                    override fun onChooseGallery() {
                        PhotoPickUtils.chooseGallery(this@ChatGroupDetailActivity)
                    }
                })
    }


    override fun bindGroupDetail(groupDetailBean: GroupDetailBean) {
        // The bean is stored first because bindMembers calls isUserNotInGroup, which reads
        // groupDetail rather than its argument.
        this.groupDetail = groupDetailBean
        this.tvGroupName.text = ResourceUtils.wrapBidi(groupDetailBean.groupName)
        this.tvGroupId.text = groupDetailBean.groupId
        this.loadGroupAvatar(groupDetailBean.image ?: "")
        this.tvDescription.text = groupDetailBean.description

        // The dissolve button is made visible and wired here, when canManageGroup is true.
        if (this.canManageGroup(groupDetailBean)) {
            findViewById<View>(R.id.G)
                    .apply {
                        this.visibility = View.VISIBLE
                    }
                    .setOnClickListener {
                        AnalyticsTracker.getInstance()
                                .logClick(this.getPageName(), "dissolve_group", null, null)
                        this.showDissolveDialog(groupDetailBean)
                    }

        }

        this.bindMembers(groupDetailBean)
        this.setMemberCount(groupDetailBean.memberCount, groupDetailBean.maxMemberCount)
        // Group types 1 and 2 hide the avatar and name rows. Type 1 also hides leave and join
        // type, while type 2 shows leave and shows join type only for role 1. Any other type shows
        // avatar, name and leave and hides join type.
        if (groupDetailBean.groupType == 1 || groupDetailBean.groupType == 2) {
            when (groupDetailBean.groupType) {
                1 -> {
                    this.tvLeave.visibility = View.GONE
                    this.layoutMemberJoinType.visibility = View.GONE
                }
                2 -> {
                    this.tvLeave.visibility = View.VISIBLE
                    if (this.userRole == 1) {
                        this.layoutMemberJoinType.visibility = View.VISIBLE
                        // Join type 2 maps to the V0 text and any other value to U0, the same
                        // mapping that setJoinType and the join sheet use.
                        this.tvJoinType.setText(if (groupDetailBean.joinType == 2) R.string.V0 else R.string.U0)
                    } else {
                        this.layoutMemberJoinType.visibility = View.GONE
                    }
                }
            }

            this.groupAvatarLayout.visibility = View.GONE
            this.layoutName.visibility = View.GONE

        } else {
            this.layoutMemberJoinType.visibility = View.GONE
            this.groupAvatarLayout.visibility = View.VISIBLE
            this.layoutName.visibility = View.VISIBLE
            this.tvLeave.visibility = View.VISIBLE
        }

        // hasTopicExtra ends true whenever topicExtra is non-null, so the fallback below hides
        // both rows only when a topic group has no topicExtra.
        if (groupDetailBean.isTopicGroup()) {
            var hasTopicExtra: Boolean = false

            groupDetailBean.topicExtra?.let { topicExtra ->
                if (topicExtra.startOpenTime != null && topicExtra.endOpenTime != null) {
                    this.layoutGroupOpenTime.visibility = View.VISIBLE
                    this.tvOpenTimeRange.text = ResourceUtils.wrapBidi(topicExtra.formatOpenRange())
                } else {
                    this.layoutGroupOpenTime.visibility = View.GONE
                }

                if (topicExtra.speechList == null) {
                    this.layoutSpeechRestriction.visibility = View.GONE
                    hasTopicExtra = true
                } else {
                    this.layoutSpeechRestriction.visibility = View.VISIBLE
                    topicExtra.speechList?.let { speechList ->
                        val selected: MutableList<GroupTopicExtraSpeechBean> = ArrayList()
                        // Only the first entry whose id equals speechRestrictionId is used; with
                        // no match the row stays visible and keeps its previous text.
                        speechList.forEach { bean ->
                            if (bean.id == topicExtra.speechRestrictionId) {
                                selected.add(bean)
                            }
                        }
                        if (selected.isNotEmpty()) {
                            this.tvSpeechRestriction.text = ResourceUtils.wrapBidi(selected.get(0).desc)
                        }
                        hasTopicExtra = true
                    }
                }
            }

            if (!hasTopicExtra) {
                this.layoutGroupOpenTime.visibility = View.GONE
                this.layoutSpeechRestriction.visibility = View.GONE
            }
        }
    }


    /**
     * The smaller of the two counts is passed first and the larger second: 30 of 100 formats 30
     * and 100, while 120 with a maximum of 100 formats 100 and 120.
     */
    private fun setMemberCount(memberCount: Int, maxMemberCount: Int) {
        tvMemberCount.text = ResourceUtils.getString(R.string.I,
                memberCount.coerceAtMost(maxMemberCount),
                memberCount.coerceAtLeast(maxMemberCount))
    }

    /**
     * A null member list hides the grid and leaves the adapter untouched; the share icon is still
     * updated at the end.
     */
    private fun bindMembers(groupDetailBean: GroupDetailBean) {
        val members = groupDetailBean.members
        if (members != null) {
            this.rcyMembers.visibility = View.VISIBLE
            // Members past maxMemberCount are dropped, so 60 members with a maximum of 50 keep the
            // first 50.
            val allMembers: List<ChatUserBean> = if (members.size > groupDetailBean.maxMemberCount) {
                members.subList(0, groupDetailBean.maxMemberCount)
            } else {
                members
            }

            val profileList: MutableList<Any> = ArrayList()

            // highest member index shown, by group type and role
            val spanCount: Int
            // Types 1 and 2 choose by type, with the role deciding only within type 2; every other
            // type chooses by role alone.
            if (groupDetailBean.groupType == 1 || groupDetailBean.groupType == 2) {
                spanCount = if (groupDetailBean.groupType == 1) {
                    spanCountLarge
                } else if (groupDetailBean.groupType == 2) {
                    if (this.userRole == 1) {
                        spanCountSmall
                    } else {
                        spanCountMedium
                    }
                } else {
                    0
                }
            } else {
                spanCount = if (this.userRole == 1) {
                    spanCountSmall
                } else if (this.userRole == 2) {
                    spanCountMedium
                } else {
                    spanCountLarge
                }
            }
            // With spanCount 7 and 20 members the range is 0..7, giving eight cards; 3 members
            // give 0..2, and an empty list gives 0..-1, adding no card.
            for (i in 0..Math.min(spanCount, allMembers.size - 1)) {
                allMembers[i]
                        .let { bean ->
                            profileList.add(ProfileCardAdapter.ProfileItem(bean.imId, bean.profileImage, bean.stageName))
                        }
            }

            // Only role 1 gets the four-line, end-ellipsized description and, outside type 1 and
            // when the user is in the group, the member invite cell.
            if (this.userRole == 1) {
                this.tvDescription.maxLines = 4
                this.tvDescription.ellipsize = TextUtils.TruncateAt.END

                if (groupDetailBean.groupType != 1 && !this.isUserNotInGroup()) {
                    profileList.add(MemberInviteAdapter.MemberItem(false))
                }
            }

            // The family invite cell is added for any role under the same type and membership
            // condition, after the member invite cell, so it comes last.
            if (groupDetailBean.groupType != 1 && !this.isUserNotInGroup()) {
                profileList.add(FamilyInviteAdapter.InviteItem(false))
            }
            this.membersAdapter.u(profileList)
        } else {
            this.rcyMembers.visibility = View.GONE
        }
        // The share icon shows only when the user is in the group and businessType is topic_group.
        this.ivShare.visibility = if (this.isUserNotInGroup() || "topic_group" != groupDetailBean.businessType) View.GONE else View.VISIBLE
    }

    /**
     * 是否为未入群的用户
     */
    private fun isUserNotInGroup(): Boolean {
        // True only for a stored topic group whose topicExtra exists and whose groupIn is null or
        // not 1; a null bean, a non-topic group or a missing topicExtra all count as in the group.
        val groupDetail = this.groupDetail
        return groupDetail != null && groupDetail.isTopicGroup() && (groupDetail.topicExtra
                ?.let { topicExtra -> topicExtra.groupIn?.let { 1 != it.toInt() } ?: true }
                ?: false)
    }

    /**
     * Setting the box from code also passes through the checked-change stream set up in initViews,
     * so after the debounce the value is sent back to the presenter.
     */
    override fun setAllowSpeakChecked(allowSpeak: Boolean) {
        this.cbAllowSpeak.isChecked = allowSpeak
    }

    override fun setMuteNotifyChecked(checked: Boolean) {
        this.cbMuteNotify.isChecked = checked
    }

    /**
     * Role 1 shows the owner controls, 2 the read-only controls and 0 hides the member section;
     * other values are only stored, and the stored role also feeds later binds.
     */
    override fun setUserRole(role: Int) {
        this.userRole = role
        when (role) {
            1 -> {
                this.showOwnerView()
            }
            2 -> {
                this.showNoPermission()
            }
            0 -> {
                this.hideMembers()
            }
        }

    }

    /**
     * Only RESULT_OK results are routed by request code; among all other result codes only 204
     * shows a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                // picked from gallery
                1 -> {
                    this.cropImage(data?.data)
                }
                // taken with the camera
                2 -> {
                    this.cropImage(FileUtils.getUri(this.cameraPath))
                }
                // crop finished
                203 -> {
                    // The crop result URI may be null and is handed to the presenter unchanged.
                    data?.let { intent ->
                        this.presenter.updateGroupAvatar(CropImage.getActivityResult(intent)?.uri)
                    }
                }
                // Both edit request codes read the edit_result extra; missing data or a missing
                // extra skips the presenter call.
                9961 -> {
                    data?.let { nameResult ->
                        nameResult.getStringExtra("edit_result")?.let {
                            this.presenter.updateGroupName(it)
                        }
                    }
                }
                9962 -> {
                    data?.let { descResult ->
                        descResult.getStringExtra("edit_result")?.let {
                            this.presenter.updateDescription(it)
                        }
                    }
                }
            }


        } else {
            // crop failed
            if (resultCode == 204) {
                ToastUtils.showShortRes(CommonR.string.g)
            }
        }
    }

    override fun showLoading() {
        this.loadingDialog.show(false, false)
    }

    override fun hideLoading() {
        this.loadingDialog.hide()
    }

    /**
     * 显示无权限操作的群主查看页面
     */
    private fun showNoPermission() {
        // Also serves as the base for showOwnerView: it hides the edit icons and arrows and clears
        // the avatar, description, name and join-type listeners, which showOwnerView then sets
        // again.
        this.layoutMembersContainer.visibility = View.VISIBLE
        this.ivPhoto.visibility = View.GONE
        this.ivAvatarEdit.visibility = View.GONE
        this.ivCamera.visibility = View.GONE
        this.ivAvatarArrow.visibility = View.GONE
        this.ivOpenTimeArrow.visibility = View.GONE

        // Leave is wired for both role 2 and role 1, because showOwnerView runs this method too.
        this.tvLeave
                .setOnSingleClickListener {
                    this.presenter.onLeaveClicked()
                }

        this.groupAvatarLayout.setOnClickListener(null)
        this.layoutDescription.setOnClickListener(null)
        this.layoutName.setOnClickListener(null)
        this.layoutMemberJoinType.setOnClickListener(null)
    }

    /**
     * True when the current user owns the group, except for a family group of type 0, which always
     * gives false; a null bean also gives false.
     */
    private fun canManageGroup(groupDetailBean: GroupDetailBean?): Boolean {
        return groupDetailBean
                ?.let { if (!it.isFamilyGroup || it.groupType != 0) (UserManager.isCurrentUser(it.ownerUserId)) else false }
                ?: false
    }

    override fun showLeaveDialog() {
        this.buildLeaveDialog().show()
    }

    /**
     * Without a network connection nothing is shown, and a null dialog from the helper is skipped.
     */
    override fun showReportDialog() {
        val isConnect: Boolean = NetworkUtils.isNetworkAvailable(this)
        if (isConnect) {
            this.buildReportDialog()
                    ?.show()
        }
    }

    /**
     * The progress dialog shown before the dissolve request is dismissed in both outcomes; success
     * closes the screen, and failure shows a toast only when a message is present.
     */
    override fun onDismissResult(success: Boolean, msg: String?) {
        this.progressDialog.dismiss()
        if (success) {
            this.finish()
        } else {
            msg?.let { ToastUtils.showShort(it) }
        }
    }

    override fun close() {
        this.finish()
    }

    /**
     * 显示只有群主可见的功能区
     */
    private fun showOwnerView() {
        // Runs the read-only setup first, so the leave listener is set, and then turns the edit
        // icons back on and wires the owner rows.
        this.showNoPermission()

        this.ivPhoto.visibility = View.VISIBLE
        this.ivAvatarEdit.visibility = View.VISIBLE
        this.ivCamera.visibility = View.VISIBLE
        this.ivAvatarArrow.visibility = View.VISIBLE
        this.ivOpenTimeArrow.visibility = View.VISIBLE

        this.layoutDescription
                .setOnSingleClickListener {
                    this.presenter.editDescription(this)
                }

        this.groupAvatarLayout
                .setOnSingleClickListener {
                    this.showAvatarPicker()
                }



        this.layoutName
                .setOnSingleClickListener {
                    this.presenter.editGroupName(this)
                }

        // The sheet receives whether the stored join type is 2, and false when no group has been
        // bound yet.
        this.layoutMemberJoinType
                .setOnSingleClickListener {
                    this.showJoinSettingDialog(
                            this.groupDetail
                                    ?.let { it.joinType == 2 }
                                    ?: false
                    )
                }
        this.layoutGroupOpenTime
                .setOnSingleClickListener {
                    this.showOpenTimeDialog()
                }

        this.layoutSpeechRestriction
                .setOnSingleClickListener {
                    this.showSpeechRestrictionDialog()
                }

    }

    private fun hideMembers() {
        this.layoutMembersContainer.visibility = View.GONE
    }

    /**
     * A new dialog is built on each showLeaveDialog call; its positive button calls leaveGroup2
     * and its negative button only dismisses.
     */
    private fun buildLeaveDialog(): SMAlertDialog {
        return SMAlertDialog.Builder(this)
                .setPositiveButton(ResourceUtils.getString(R.string.d)) { _, _ ->
                    this.presenter.leaveGroup2()
                }
                .setNegativeButton(ResourceUtils.getString(R.string.b)) { dialog, _ ->
                    dialog.dismiss()
                }
                .setMessage(ResourceUtils.getString(R.string.V1))
                .create()
    }

    /**
     * The confirm button reports through the presenter and the cancel button only dismisses; the
     * helper may return null, which showReportDialog tolerates.
     */
    private fun buildReportDialog(): SMAlertDialog? {
        return DialogHelper.createConfirmDialog(this,
                getString(R.string.Z0),
                getString(R.string.Y0),
                getString(R.string.d),
                DialogInterface.OnClickListener { _, _ ->
                    this.presenter.reportGroup()
                },
                getString(R.string.r),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
    }

    /**
     * Does nothing once the activity is no longer alive. Confirming shows progressDialog before
     * the request and sends a null group id as an empty string; onDismissResult later dismisses
     * the progress dialog.
     */
    private fun showDissolveDialog(groupDetailBean: GroupDetailBean) {
        if (this.isActivityAlive()) {
            SMAlertDialog.Builder(this)
                    .setTitleRes(R.string.Q)
                    .setMessage(R.string.P)
                    .setPositiveButton(R.string.O) { _, _ ->
                        AnalyticsTracker.getInstance()
                                .logClick(this.getPageName(), "sure_dissolve", null, null)
                        this.progressDialog.show()
                        this.presenter.dissolveGroup2(groupDetailBean.groupId ?: "")
                    }
                    .setNegativeButton(GeneralR.string.x) { dialog, _ ->
                        AnalyticsTracker.getInstance()
                                .logClick(this.getPageName(), "cancel_dissolve", null, null)
                        dialog.dismiss()
                    }
                    .build()
                    .show()
        }
    }

    /**
     * When isOpen is true the y2 view is shown and x2 hidden, and the reverse when false, so the
     * current join type is marked as the sheet opens.
     */
    private fun showJoinSettingDialog(isOpen: Boolean) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.chat_group_join_type_sheet)
        // t6's parent is used only to reach its own parent, whose background is cleared; if any
        // lookup is null the background is left unchanged.
        val optionParent = dialog.findViewById<View>(R.id.t6)?.parent as View?
        (optionParent?.parent as View?)
                ?.setBackgroundColor(Color.TRANSPARENT)

        dialog.findViewById<TextView>(R.id.M7)?.setText(ResourceUtils.getString(R.string.V0))
        dialog.findViewById<TextView>(R.id.K7)?.setText(ResourceUtils.getString(R.string.U0))
        if (isOpen) {
            dialog.findViewById<View>(R.id.y2)?.visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.x2)?.visibility = View.GONE
        } else {
            dialog.findViewById<View>(R.id.y2)?.visibility = View.GONE
            dialog.findViewById<View>(R.id.x2)?.visibility = View.VISIBLE
        }

        // t6 chooses join type 2 and s6 join type 1; both log the choice and close the sheet
        // without waiting for the presenter.
        dialog.findViewById<View>(R.id.t6)
                ?.setOnClickListener {
                    this.setJoinType(2)
                    AnalyticsTracker.getInstance()
                            .logClick(this.getPageName(), "family_join_set", null, mapOf("set" to "auto"))
                    dialog.dismiss()
                }

        dialog.findViewById<View>(R.id.s6)
                ?.setOnClickListener {
                    this.setJoinType(1)
                    AnalyticsTracker.getInstance()
                            .logClick(this.getPageName(), "family_join_set", null, mapOf("set" to "review"))
                    dialog.dismiss()
                }

        dialog.findViewById<View>(R.id.Q7)
                ?.setOnClickListener {
                    dialog.dismiss()
                }
        dialog.show()
    }

    /**
     * Choosing the join type already stored only refreshes the label and makes no presenter call.
     * Otherwise the stored value, label, toast and analytics change only when the presenter
     * invokes the callback.
     */
    private fun setJoinType(joinType: Int) {
        val analyticsParams: HashMap<String, Any> = HashMap()
        if (this.groupDetail?.joinType == joinType) {
            this.groupDetail?.joinType = joinType
            this.tvJoinType.setText(if (joinType == 2) R.string.V0 else R.string.U0)
            return
        }

        this.presenter.updateGroupInfo(joinType) {
            ToastUtils.showShortRes(R.string.W0)
            this.groupDetail?.joinType = joinType
            if (joinType == 2) {
                analyticsParams["choice"] = "auto"
            } else {
                analyticsParams["choice"] = "manual"
            }
            this.tvJoinType.setText(if (joinType == 2) R.string.V0 else R.string.U0)

            AnalyticsTracker.getInstance()
                    .logClick(this.getPageName(), "join_setting", null, analyticsParams)
        }

    }

    /**
     * Preloads the period view only when both open times exist. Confirming without a range just
     * closes the sheet; with a range it sends both time values and the formatted text to the
     * presenter.
     */
    private fun showOpenTimeDialog() {
        val dialog = BottomSheetDialog(this, GeneralR.style.b)
        dialog.setContentView(R.layout.chat_group_open_time_sheet)

        val openPeriodView = dialog.findViewById<OpenPeriodView>(R.id.o5)
        this.groupDetail?.topicExtra
                ?.let {
                    it.startOpenTime?.let { startOpenTime ->
                        it.endOpenTime?.let { endOpenTime ->
                            openPeriodView?.setPeriod(
                                    startOpenTime.toLong()
                                    , endOpenTime.toLong()
                            )
                        }
                    }
                }

        dialog.findViewById<TextView>(R.id.m5)
                ?.setOnClickListener {
                    dialog.dismiss()
                }

        dialog.findViewById<TextView>(R.id.n5)
                ?.setOnClickListener {
                    openPeriodView
                            ?.timeRange
                            ?.let { tmpTimeRange ->
                                val showFormatStr: String = String.format(
                                        ResourceUtils.getString(R.string.R3)
                                        , tmpTimeRange.first
                                        , tmpTimeRange.second
                                )

                                this.presenter.updateTopicOpenTime(tmpTimeRange.first.time
                                        , tmpTimeRange.second.time
                                        , showFormatStr)
                            }
                    dialog.dismiss()
                }

        dialog.show()
    }

    /**
     * Opens nothing when no group is bound, topicExtra is missing, or the speech list is null or
     * empty; the callback object closes the sheet.
     */
    private fun showSpeechRestrictionDialog() {
        this.groupDetail
                ?.topicExtra
                ?.let { topicExtra ->
                    topicExtra.speechList
                            ?.let { speechList ->
                                if (!speechList.isEmpty()) {
                                    val dialog = BottomSheetDialog(this, GeneralR.style.b)
                                    dialog.setContentView(R.layout.chat_group_speech_sheet)

                                    dialog.findViewById<SpeakingRestrictionView>(R.id.V6)
                                            ?.let {
                                                it.setData(speechList)
                                                it.setSpeakingRestrictionListener(SpeakingRestrictionCallback(dialog, this))
                                            }
                                    dialog.show()
                                }
                            }

                }
    }

    override fun openGroupChat(groupId: String) {
        ActivityLauncher.launchChat(this,
                4,
                groupId,
                true)
    }

    /**
     * Both setters wrap their text for bidirectional display, like the values set in
     * bindGroupDetail.
     */
    override fun setOpenTimeText(showFormatStr: String) {
        this.tvOpenTimeRange.text = ResourceUtils.wrapBidi(showFormatStr)
    }

    override fun setSpeechRestrictionText(speechRestrictionDesc: String) {
        this.tvSpeechRestriction.text = ResourceUtils.wrapBidi(speechRestrictionDesc)
    }

    /**
     * Loads the image into the avatar view with a circle crop, passing R.drawable.C to both
     * chained calls before it.
     */
    fun loadGroupAvatar(groupAvatar: String) {
        yl.ImageLoader
                .with(this)
                .load(groupAvatar)
                .k0(R.drawable.C)
                .n(R.drawable.C)
                .circleCrop()
                .into(this.groupAvatarView)
    }

    /**
     * Called once from onCreate to wire listeners; toolbar navigation behaves like the back
     * button.
     */
    private fun initViews() {
        this.toolbar
                .setNavigationOnClickListener {
                    this.onBackPressed()
                }

        this.tvReport
                .setOnSingleClickListener {
                    this.presenter.onReportClicked()
                }

        this.tvCleanHistory
                .setOnSingleClickListener {
                    this.presenter.clearMessages()
                }


        this.rcyMembers.adapter = this.membersAdapter
        // Five columns, so up to ten profile cards from bindMembers fill two rows before the
        // invite cells.
        this.rcyMembers.layoutManager = GridLayoutManager(this,
                5)
        this.rcyMembers.itemAnimator = md.SlideItemAnimator()

        this.membersContainer
                .setOnSingleClickListener {
                    this.presenter.openMembers(this)
                }

        // The description's text direction follows ResourceUtils.isRtl rather than the text it
        // holds.
        if (ResourceUtils.isRtl()) {
            this.tvDescription.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            this.tvDescription.textDirection = View.TEXT_DIRECTION_LTR
        }

        this.ivShare
                .setOnSingleClickListener {
                    this.presenter.openCreateTopic(this)
                }

        // checkedChanges emits the current state on subscription and on each later change,
        // including changes made by setMuteNotifyChecked; debounce sends only the last state
        // within 500 ms to the presenter.
        RxCompoundButton.checkedChanges(this.cbMuteNotify)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .subscribe { status ->
                    this.presenter.updateSilentGroup(status)
                }

        // The allow-speak state goes to the presenter's updateSticked with the same 500 ms
        // debounce.
        RxCompoundButton.checkedChanges(this.cbAllowSpeak)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .subscribe { status ->
                    this.presenter.updateSticked(status)
                }
        // Each profile update event hands the current intent to the presenter again, the same path
        // onCreate uses.
        addDisposable(RxBus.getDefault()
                .toObservable(ProfileUpdateEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    this.presenter.handleIntent(this.intent)
                })
    }

    companion object {

        /**
         * Returns without launching for a null or empty id, matching the check in onCreate.
         */
        fun start(context: Context, group: String?) {
            if (group.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, ChatGroupDetailActivity::class.java)
            intent.putExtra("group_id", group)
            context.startActivity(intent)
        }
    }
}
