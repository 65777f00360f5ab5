/*
 * Lists family members for picking in one of three modes chosen by the page_type extra: invite,
 * remove, or create a group. The extras are copied into fields before the base class is created,
 * className is derived from pageType, and createPresenter builds a FamilyGroupMembersHelper, with
 * this fragment as its Listener, and hands it to FamilyGroupMembersPresenter. Each showData
 * rebuilds the member and selection lists from the loaded models. Member taps and the select-all
 * icon then keep selectedIds in step with each model's selectState, and the bottom button sends
 * those ids to the presenter. needsRefresh decides which id list a create sends.
 */
package com.lorrenia.chatlib.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.FamilyMemberAdapter
import com.lorrenia.chatlib.chat.presenter.FamilyGroupMembersHelper
import com.lorrenia.chatlib.chat.presenter.FamilyGroupMembersPresenter
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import com.lorrenia.quasato.general.base.BasePageFragment
import contract.RoomGatherViewModel
import analytics.AnalyticsTracker

/**
 * 群聚合类型的页面
 */
class FamilyGroupMembersAggregateFragment : BasePageFragment<Any, RoomGatherViewModel, FamilyGroupMembersPresenter>(), RoomGatherViewModel,
    FamilyMemberAdapter.OnMemberClickListener, FamilyGroupMembersHelper.Listener {

    private var pageType: Int? = null
    private var groupType: Int? = null
    private var targetId: String? = null
    private var familyId: String? = null
    /**
     * Counts every member model in the last load, including ones without a user id; isAllSelected
     * compares selectedIds against it.
     */
    private var memberCount = 0
    private var listPresenter: FamilyGroupMembersHelper? = null
    /**
     * Set on the first single-member tap and never cleared; after that, select-all stops notifying
     * listPresenter.
     */
    private var selectionChanged: Boolean = false

    //选择的id列表
    private var selectedIds = arrayListOf<String>()
    //成员id列表
    private var allUserIds = arrayListOf<String>()

    private val toolBar by bindFragmentView<Toolbar>(R.id.toolbar)
    private val selectAllLayout by bindFragmentView<LinearLayout>(R.id.select_all_layout)
    private val ivSelectAll by bindFragmentView<ImageView>(R.id.iv_select_all)
    private val btnBottom by bindFragmentView<TextView>(R.id.btn_bottom)

    /**
     * Built on the first showLoading or hideLoading call, once a context is available.
     */
    private val loadingView: Lazy<LoadingView2> = lazy {
        LoadingView2(context)
    }

    /**
     * Starts true. Select-all sets it to whether every member ended up selected, and
     * onRefreshStateChanged can only set it back to true. While it is true, a create sends the ids
     * left out; otherwise it sends the ids picked.
     */
    private var needsRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the fields are already set if the base class builds the
        // presenter there, since createPresenter reads groupType, familyId and targetId. A missing
        // int extra comes back as 0, so groupType is null only without a host activity.
        pageType = activity?.intent?.getIntExtra("page_type", 0)
        groupType = activity?.intent?.getIntExtra("group_type", 0)
        targetId = activity?.intent?.getStringExtra("targetId")
        familyId = activity?.intent?.getStringExtra("familyId")
        super.onCreate(savedInstanceState)
        AnalyticsTracker.getInstance().recordPageView(className, null, source, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_family_group_members_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPageViews()
    }

    private fun onBackClick(view: View){
        activity?.onBackPressed()
    }

    private fun onBottomButtonClick(view: View){
        // The mode comes from className, so invite and remove send the current selection for the
        // group in targetId, and nothing is sent if targetId is null.
        if (className == PAGE_FAMILY_GROUP_INVITE_ALL_LIST){//邀请成员列表接口
            targetId?.let { presenter.inviteMembers(it, selectedIds) }
        }else if (className == PAGE_FAMILY_GROUP_REMOVE_ALL_LIST){
            targetId?.let { presenter.removeMembers(it, selectedIds) }
        } else{
            if (groupType != null){
                if (needsRefresh){
                    // Example: allUserIds [a, b, c] with selectedIds [a, c] gives removeIds [b],
                    // which is sent with mode 1.
                    val removeIds = arrayListOf<String>()
                    allUserIds.map {
                        if (!selectedIds.contains(it)){//把不在选中列表里的加入移除ids
                            removeIds.add(it)
                        }
                    }
                    presenter.createGroup(1, removeIds, groupType!!)
                }else{
                    presenter.createGroup(2, selectedIds, groupType!!)
                }
            }
            // The click is logged even when groupType is null; only 1 is recorded as create_admin.
            if (groupType !=null && groupType == 1){
                AnalyticsTracker.getInstance().recordClick(className, "create_admin", null, null)
            } else{
                AnalyticsTracker.getInstance().recordClick(className, "create_chat", null, null)
            }
        }
    }

    private fun onSelectAllClick(view: View){
        // If every member is selected, all switchable members go off; otherwise they go on.
        // Example with three members, one locked: the first tap selects 3 and checks the icon, and
        // the second leaves only the locked one selected and unchecks the icon.
        setSelectStateForAll(if (isAllSelected()) SELECT_STATE_OFF else SELECT_STATE_ON)
        updateSelectAllIcon(isAllSelected())
        needsRefresh = isAllSelected()
        if (!selectionChanged){
            listPresenter?.onSelectAll(isAllSelected())
        }
    }

    private fun isAllSelected() = selectedIds.size == memberCount

    /**
     * 更新成员选择状态
     * @param selectState
     */
    private fun setSelectStateForAll(selectState: Int) {
        // Only ON and OFF models are switched; locked members keep their state and still count as
        // selected. A member without a user id changes state but adds no id.
        selectedIds.clear()
        adapter.y()?.forEach {
            if (it is FamilyMemberAdapter.FamilyMemberModel) {
                if (it.member.selectState == SELECT_STATE_OFF || it.member.selectState == SELECT_STATE_ON){
                    it.member.selectState = selectState
                }
                if (it.member.selectState == SELECT_STATE_ON || it.member.selectState == SELECT_STATE_LOCKED){
                    it.member.user?.userID?.let { userId->
                        selectedIds.add(userId)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun updateSelectAllIcon(allChecked: Boolean) {
        if (allChecked){
            ivSelectAll.setImageResource(R.drawable.ic_select_all_checked)
        }else{
            ivSelectAll.setImageResource(R.drawable.ic_select_all_unchecked)
        }
    }

    /**
     * 创建 adapter
     */
    override fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            B(FamilyMemberAdapter(this@FamilyGroupMembersAggregateFragment))
        }
    }

    override fun createPresenter(): FamilyGroupMembersPresenter {
        // The helper falls back to groupType 2 when the field is null.
        listPresenter = FamilyGroupMembersHelper(className, groupType ?: 2, familyId, targetId, this)
        return FamilyGroupMembersPresenter(context, className, familyId, listPresenter!!)
    }

    override fun getClassName(): String {
        // pageType 3 invites, 2 removes, and anything else, including 0 or null, creates. The
        // result picks the title, the bottom action, the empty text and the analytics page name.
        return when (pageType) {
            3 -> PAGE_FAMILY_GROUP_INVITE_ALL_LIST
            2 -> PAGE_FAMILY_GROUP_REMOVE_ALL_LIST
            else -> PAGE_FAMILY_GROUP_CREATE_ALL_LIST
        }
    }

    override fun hideLoading() {
        loadingView.value.dismiss()
    }

    override fun onRefreshStateChanged(needRefresh: Boolean) {
        // Can only raise the flag; a false report leaves the select-all result in place.
        if (needRefresh){
            needsRefresh = true
        }
    }

    override fun showLoading() {
        loadingView.value.show(false, false)
    }

    /** The list's first load shows the loading too (the base's showLoading); it ends with the load. */
    override fun onLoadFinish() {
        super.onLoadFinish()
        hideLoading()
    }

    override fun finish() {
        activity?.finish()
    }

    override fun showEmpty() {
        super.showEmpty()
        // Each mode has its own empty text. The bottom button and select-all row are hidden
        // because there is nothing to act on.
        val error = when(className){
            PAGE_FAMILY_GROUP_INVITE_ALL_LIST -> ResourceUtils.getString(R.string.chat_invite_empty)
            PAGE_FAMILY_GROUP_REMOVE_ALL_LIST -> ResourceUtils.getString(R.string.chat_remove_empty)
            else -> ResourceUtils.getString(R.string.chat_create_empty)
        }
        contentContainer.setEmptyViewVisible(true)
        contentContainer.setEmptyViewMsg(error)
        btnBottom.visibility = View.GONE
        selectAllLayout.visibility = View.GONE
    }

    override fun showNetworkError() {
        super.showNetworkError()
        // Same as the empty case: no list, so no action controls.
        btnBottom.visibility = View.GONE
        selectAllLayout.visibility = View.GONE
    }

    override fun showError(error: String) {
        super.showError(error)
        btnBottom.visibility = View.GONE
        selectAllLayout.visibility = View.GONE
    }

    override fun showData(items: List<Any>, hasMore: Boolean) {
        super.showData(items, hasMore)
        // Reset first so a reload keeps no ids from the previous list.
        selectedIds.clear()
        allUserIds.clear()
        memberCount = 0
        items.map {
            if (it is FamilyMemberAdapter.FamilyMemberModel) {
                // Preselected ids are collected only in create mode, so invite and remove lists
                // start with nothing selected.
                if (className == PAGE_FAMILY_GROUP_CREATE_ALL_LIST) {
                    if (it.member.user?.userID?.isNotEmpty() == true) {
                        if (it.member.selectState == SELECT_STATE_ON || it.member.selectState == SELECT_STATE_LOCKED) {
                            selectedIds.add(it.member.user?.userID!!)
                        }
                    }
                }
                memberCount += 1
                it.member.user?.userID?.let { userId ->
                    allUserIds.add(userId)
                }
            }
        }
        // The select-all row appears only in create mode with groupType 2.
        if (className == PAGE_FAMILY_GROUP_CREATE_ALL_LIST && groupType != null && groupType == 2) {
            selectAllLayout.visibility = View.VISIBLE
            updateSelectAllIcon(selectedIds.size == items.size)
        } else {
            selectAllLayout.visibility = View.GONE
        }
        // Shown again, since empty, error and network states hide it.
        btnBottom.visibility = View.VISIBLE
    }

    override fun onMemberSelected(model: FamilyMemberAdapter.FamilyMemberModel) {
        selectionChanged = true
        // The tapped model goes to the adapter before the ids are rebuilt, so the scan below sees
        // its new state.
        adapter.A(model)
        selectedIds.clear()
        adapter.y()?.forEach {
            if (it is FamilyMemberAdapter.FamilyMemberModel) {
                // ON members always count; locked ones count only with a non-empty user id.
                if (it.member.selectState == SELECT_STATE_ON
                    || (it.member.selectState == SELECT_STATE_LOCKED && it.member.user?.userID?.isNotEmpty() == true)
                ) {
                    selectedIds.add(it.member.user?.userID!!)
                }
            }
        }
        updateSelectAllIcon(isAllSelected())
    }

    private fun initPageViews(){
        if (className == PAGE_FAMILY_GROUP_INVITE_ALL_LIST){
            toolBar.title = ResourceUtils.getString(R.string.chat_select_members_title)
            btnBottom.text = ResourceUtils.getString(R.string.chat_invite)
        }else if (className == PAGE_FAMILY_GROUP_REMOVE_ALL_LIST){
            toolBar.title = ResourceUtils.getString(R.string.chat_remove_members_title)
            btnBottom.text = ResourceUtils.getString(R.string.chat_remove)
        }else{
            toolBar.title = ResourceUtils.getString(R.string.chat_select_members_title)
            btnBottom.text = ResourceUtils.getString(R.string.chat_create)
        }
        toolBar.setNavigationOnClickListener(this::onBackClick)
        btnBottom.setOnClickListener(this::onBottomButtonClick)
        ivSelectAll.setOnClickListener(this::onSelectAllClick)
    }

    companion object {
        /**
         * Values stored in each member's selectState.
         */
        private const val SELECT_STATE_ON = 1 // 勾选状态
        private const val SELECT_STATE_OFF = 0 // 未勾选状态
        private const val SELECT_STATE_LOCKED = 2 // 已勾选无法取消

        /**
         * These strings serve as className, which drives the mode checks and the analytics page
         * name.
         */
        private const val PAGE_FAMILY_GROUP_INVITE_ALL_LIST = "chat_page_family_group_invite_list"
        private const val PAGE_FAMILY_GROUP_REMOVE_ALL_LIST = "chat_page_family_group_remove_list"
        private const val PAGE_FAMILY_GROUP_CREATE_ALL_LIST = "chat_page_family_group_create_list"
    }
}
