/*
 * Shows a community's members as a checkable list, keeps the chosen user names, and uses them
 * either to create a chat group or to send invitations to an existing group. Launch parameters are
 * read lazily from intent extras. initView wires the list, retry, back, select-all and send
 * controls; initData starts the member fetch; initViewModel sends view model LiveData to the list,
 * warnings, a loading dialog and navigation. selectedUserNames is the shared state: the row
 * callback and select-all both change it, and updateSendButton recomputes the send button after
 * each change.
 */
package com.lorrenia.chatlib.create

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.create.CommunityMemberWithCheckComponent.CheckListener
import com.lorrenia.chatlib.create.CommunityMemberWithCheckComponent.CheckableMember
import com.lorrenia.chatlib.viewmodel.CommunityCreateGroupResult
import com.lorrenia.chatlib.viewmodel.CommunityMemberWithCheckViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.mvvm.http.NoBody
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick as onDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.ActivityCommunityMemberWithCheckBinding
import dialog.LoadingDialog
import r60.UserProfileNavigator

/**
 * 社团选择成员界面
 */
class CommunityMemberWithCheckActivity :
    BaseActivity<ActivityCommunityMemberWithCheckBinding>(),
    CheckListener {

    // 社团id
    private val communityId: Long by lazy {
        resolveCommunityId()
    }

    /**
     * Accepts the extra as a Long or a numeric String. A missing extra, an unparsable string such
     * as "12a" or any other type gives 0. The `return 0` inside let leaves the whole function, not
     * only the lambda.
     */
    private fun resolveCommunityId(): Long {
        return intent?.extras?.get("community_id")?.let {
            val r = when (it) {
                is Long -> it
                is String -> it.toLongOrNull()
                else -> {
                    CommunityIdErrorLogger("Error origin type: ${it.javaClass.name}"); null
                }
            }
            r ?: return 0
        } ?: 0
    }

    private fun CommunityIdErrorLogger(message: String) {
        // unsupported extra types are ignored
    }

    private val groupId: Long by lazy {
        resolveGroupId()
    }

    /**
     * Uses the same parsing rules as resolveCommunityId, for "group_id". groupId is read only on
     * the invitation path, never when creating a group.
     */
    private fun resolveGroupId(): Long {
        return intent?.extras?.get("group_id")?.let {
            val r = when (it) {
                is Long -> it
                is String -> it.toLongOrNull()
                else -> {
                    GroupIdErrorLogger("Error origin type: ${it.javaClass.name}"); null
                }
            }
            r ?: return 0
        } ?: 0
    }

    private fun GroupIdErrorLogger(message: String) {
        // unsupported extra types are ignored
    }

    private val createGroup: Boolean by lazy {
        resolveIsCreateGroup()
    }

    /**
     * Accepts a Boolean, or a String that is exactly "true" or "false", because
     * toBooleanStrictOrNull rejects "TRUE". Anything else gives false, which selects the
     * invitation path in sendInvitations.
     */
    private fun resolveIsCreateGroup(): Boolean {
        return intent?.extras?.get("is_create_group")?.let {
            val r = when (it) {
                is Boolean -> it
                is String -> it.toBooleanStrictOrNull()
                else -> {
                    IsCreateGroupErrorLogger("Error origin type: ${it.javaClass.name}"); null
                }
            }
            r ?: return false
        } ?: false
    }

    private fun IsCreateGroupErrorLogger(message: String) {
        // unsupported extra types are ignored
    }

    // viewModel
    private val viewModel by viewModels<CommunityMemberWithCheckViewModel>()

    // renderer
    private val memberAdapter = LegoAdapter()

    // 被选择的成员
    private val selectedUserNames = mutableSetOf<String>()

    // 进度框
    private val loadingDialog: LoadingDialog by lazy {
        // Built on the first toggleLoadingDialog call, even if that call only dismisses it, and
        // bound to this activity.
        createLoadingDialog()
    }

    private fun createLoadingDialog(): LoadingDialog {
        return LoadingDialog(this@CommunityMemberWithCheckActivity)
    }

    /**
     * 覆写点击事件
     */
    override fun clickCheckUser(model: CheckableMember) {
        // The selection is keyed by name, so a member without a name cannot be tracked. The
        // component has already written the new value into model.checked before calling here, so
        // checked tells whether to add or remove.
        if (model.disabled || model.name.isNullOrEmpty()) {
            return
        }

        if (model.checked) {
            selectedUserNames.add(model.name!!)
        } else {
            selectedUserNames.remove(model.name!!)
        }
        updateSendButton()
    }

    /**
     * 数据
     */
    override fun initData() {
        // The fetch result arrives later through memberList. Refreshing the button now makes it
        // start disabled with the plain label while the set is empty.
        super.initData()
        // 拉取数据
        viewModel.getMemberList(communityId)
        // 发送按钮更新
        updateSendButton()
    }

    /**
     * 初始化view
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // 注册renderer
        memberAdapter.x(CommunityMemberWithCheckComponent(this))

        // retry
        requireBinding().contentContainer.setWarningClickListener {
            // Retry repeats the same fetch for the same communityId; the observers in
            // initViewModel handle the new result.
            viewModel.getMemberList(communityId)
        }

        // list
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(this)
        requireBinding().recyclerView.adapter = memberAdapter

        // 返回按钮
        requireBinding().toolbar.setNavigationOnClickListener {
            finish()
        }

        // 全选
        requireBinding().btnSelectAll.onDebouncedClick {
            selectAllMembers()
        }

        // 发送
        requireBinding().sendInvitationBtn.onDebouncedClick {
            sendInvitations()
        }
    }

    /**
     * 全选成员
     */
    private fun selectAllMembers() {
        // Clearing first drops names of rows no longer in the list. Every CheckableMember row gets
        // checked = true, but only enabled rows with a name enter the set. For example, rows A, B
        // (disabled) and C give the set {A, C}. notifyDataSetChanged rebinds the rows so the
        // checkboxes show the new state.
        selectedUserNames.clear()
        memberAdapter.items.filterIsInstance<CheckableMember>().forEach {
            if (!it.name.isNullOrEmpty() && !it.disabled) {
                selectedUserNames.add(it.name!!)
            }
            it.checked = true
        }
        memberAdapter.notifyDataSetChanged()
        updateSendButton()
    }

    /**
     * 发送邀请
     */
    private fun sendInvitations() {
        if (createGroup) {
            // map builds a new List from the set, so later selection changes do not alter the list
            // handed to the request.
            viewModel.createChatGroup(communityId, selectedUserNames.map { it })
        } else {
            viewModel.sendInvitation(groupId, communityId, selectedUserNames.map { it })
        }
    }

    /**
     * 数据监听
     */
    override fun initViewModel() {
        super.initViewModel()
        // A false value is ignored; the loading state ends when updateMembers or showWarning
        // switches the container to another state.
        viewModel.memberListLoading.observe(this) {
            onLoadingChanged(it)
        }
        viewModel.errorMessage.observe(this) {
            showWarning(it)
        }
        viewModel.memberList.observe(this) {
            updateMembers(it)
        }
        viewModel.createChatGroupLoading.observe(this) {
            toggleLoadingDialog(it)
        }
        viewModel.createChatGroupResult.observe(this, Observer { onCreateGroupResult(it) })
        viewModel.inviteResult.observe(this) { onInviteSuccess(it) }
    }

    /**
     * 邀请成功
     */
    private fun onInviteSuccess(body: NoBody) {
        // The body is not read; any emission means success and closes the screen.
        this.finish()
    }

    /**
     * 更新创建结果
     */
    private fun onCreateGroupResult(result: CommunityCreateGroupResult) {
        // Only a non-null, non-zero id opens the chat group and closes this screen. For 0 or null,
        // the screen stays open with the selection kept.
        result.chatGroupId?.takeIf { it != 0L }?.also {
            UserProfileNavigator.openChatGroup(this, 2, it)
            finish()
        }
    }

    /**
     * 切换 加载
     */
    private fun toggleLoadingDialog(isLoading: Boolean) {
        if (isLoading) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * 更新社团成员
     */
    private fun updateMembers(models: List<Any>?) {
        // A null or empty list shows the empty state and hides select-all because there is nothing
        // to select. The models are still passed to the adapter in both cases.
        if (models.isNullOrEmpty()) {
            requireBinding().contentContainer.showEmptyState()
            requireBinding().btnSelectAll.isVisible = false
        } else {
            requireBinding().btnSelectAll.isVisible = true
            requireBinding().contentContainer.showContentState()
        }
        memberAdapter.q(models)
    }

    /**
     * 显示警告
     */
    private fun showWarning(warning: String) {
        requireBinding().contentContainer.showWarningMessage(warning)
    }

    /**
     * 加载进度变化
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            requireBinding().contentContainer.showLoadingIfHidden()
        }
    }

    /**
     * 更新发送按钮
     */
    private fun updateSendButton() {
        // The button is enabled only while at least one name is selected. For example, with 3
        // names the label is send_invitation_count formatted with 3; with none it is the plain
        // send_invitation text.
        requireBinding().sendInvitationBtn.isEnabled = selectedUserNames.isNotEmpty()
        if (selectedUserNames.isEmpty()) {
            requireBinding().sendInvitationBtn.text = ResourceUtils.getString(R.string.send_invitation)
        } else {
            requireBinding().sendInvitationBtn.text =
                ResourceUtils.getFormattedString(R.string.send_invitation_count, selectedUserNames.size)
        }
    }

    override fun getLayout(): ActivityCommunityMemberWithCheckBinding {
        return ActivityCommunityMemberWithCheckBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return "CommunityMemberWithCheckActivity"
    }
}
