/*
 * Shows pending family applications in a fragment whose mode comes from the "page_type" argument,
 * defaulting to "join"; only join mode wires the select-all mode, the agree/reject bar and the
 * newcomer bonus dialog. Loaded items pass through onItemsLoaded, which stamps the current
 * select-all flag on each member row and records the family id. updateAgreeButton rebuilds
 * selectedUserIds from checked rows and caches whether the member limit would be exceeded. The
 * agree and reject handlers check that list before handing the ids to the presenter. The member
 * limit and current count live in the companion, so callers must set them first and every instance
 * shares them.
 */
package com.lorrenia.quasato.message.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.familyinterface.bean.NewComerBonusText
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.message.presenter.FamilyRequestPresenter
import com.lorrenia.quasato.user.model.UserModel
import app.messagecenter.NewComerBonusView
import rxbus.RxBus
import event.FamilyApplyRefreshEvent
import app.message.system.FamilyGroupTitleDelegate
import delegate.FamilyMemberDelegate
import app.message.system.FamilyTipMsgDelegate
import app.session.UserPrefs
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import response.ContestResponse
import callback.ResponseCallback
import analytics.AnalyticsTracker
import throttle.ClickThrottle
import dialog.DialogUtils

class FamilyApplyMessageFragment : BasePageFragment<Any, NewComerBonusView, FamilyRequestPresenter>(),
    FamilyMemberDelegate.Callback, NewComerBonusView {
    /**
     * Flipped by toggleSelectAll and copied onto rows in onItemsLoaded, so rows loaded later match
     * the current mode.
     */
    private var selectAll = false
    /**
     * Null means nothing is selected; the agree and reject handlers treat null and empty alike and
     * stop with a toast.
     */
    private var selectedUserIds: ArrayList<String>? = null
    /**
     * Ends up as the family id of the last member row loaded, and stays null if no member row
     * arrives.
     */
    private var familyId: Int? = null
    /**
     * Cached by updateAgreeButton and read only by onAgreeClicked, so it is stale until the next
     * updateAgreeButton call.
     */
    private var overMemberLimit = false
    val bottomLayout by bindView<LinearLayout>(R.id.bottom_layout)
    val agree by bindView<TextView>(R.id.agree)
    val reject by bindView<TextView>(R.id.reject)
    /**
     * onCreate replaces this from arguments; createPresenter and createAdapter see the argument
     * value only if they run after that.
     */
    private var pageType = "join"
    override fun showNewcomerBonus() {
        // Does nothing when the presenter has no bonus text yet.
        presenter.getNewcomerBonusText()?.let { showBonusText(it) }
    }

    override fun createPresenter(): FamilyRequestPresenter = FamilyRequestPresenter(pageType)

    /**
     * With no rows left to act on, join mode drops the selection, restores the plain label and
     * hides the bottom bar.
     */
    override fun showEmpty() {
        presenter.loadData(true)
        if (pageType == "join") {
            agree.text = ResourceUtils.getString(R.string.join_family_agree)
            selectAll = false
            selectedUserIds = null
            bottomLayout.visibility = View.GONE
        }
    }

    /**
     * 切换全选状态
     */
    fun toggleSelectAll() {
        if (pageType == "join") {
            // Drops rapid repeat taps so one double tap cannot flip the mode twice.
            if (ClickThrottle.isFastClick()) {
                return
            }
            selectAll = !selectAll
            // The map is used only for its side effects; leaving select mode also clears
            // isChecked, so no row stays checked.
            mAdapter.data.map { model ->
                if (model is FamilyMemberDelegate.Member) {
                    model.isSelected = selectAll
                    if (!model.isSelected) {
                        model.isChecked = false
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
            // Turning on only shows the bar; selectedUserIds keeps its value until
            // updateAgreeButton runs.
            if (selectAll) {
                bottomLayout.visibility = View.VISIBLE
            } else {
                selectedUserIds = null
                agree.text = ResourceUtils.getString(R.string.join_family_agree)
                agree.alpha = 1f
                bottomLayout.visibility = View.GONE
            }
        }
    }

    override fun onItemsLoaded(items: List<Any>, isRefresh: Boolean) {
        if (pageType == "join") {
            // This runs before super, so rows reach the adapter already flagged.
            items.map {
                if (it is FamilyMemberDelegate.Member) {
                    it.isSelected = selectAll
                    familyId = it.memberFamilyId
                }
            }
        }
        super.onItemsLoaded(items, isRefresh)
    }

    override fun applyToFamily(
        userId: String?,
        familyId: Int?,
        callback: ResponseCallback<ContestResponse>,
        autoRefrsh: Boolean
    ) {
        // Join pages and other pages send the same arguments to different presenter calls.
        if (pageType == "join") {
            presenter.processJoinApply(userId, familyId, callback, autoRefrsh)
        } else {
            presenter.processFamilyApply(userId, familyId, callback, autoRefrsh)
        }
    }

    override fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            // The member delegate gets this fragment as its callback and the page type, so rows
            // can reach applyToFamily, updateAgreeButton and openUserProfile.
            register(FamilyMemberDelegate(this@FamilyApplyMessageFragment, pageType))
            register(FamilyTipMsgDelegate())
            register(FamilyGroupTitleDelegate())
        }
    }

    override fun showBonusText(info: NewComerBonusText) {
        // A missing title or content returns before the shown flag is saved.
        val dialogTitle = info.title ?: return
        val dialogContent = info.content ?: return
        // The flag is saved before the dialog is built, so it is set even if createViewDialog
        // returns null.
        UserPrefs.setHasShowFamilyNewUserDialog(true)
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_apply_new_desc, null)
        layout.findViewById<TextView>(R.id.tv_title).text = dialogTitle
        // Content is parsed as HTML in legacy mode, so markup in the text is rendered.
        layout.findViewById<TextView>(R.id.tv_content).text = HtmlCompat.fromHtml(dialogContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
        DialogUtils.createViewDialog(context, layout, false)?.let { dialog ->
            dialog.show()
            // Listeners are attached after show(); a missing close or button view is skipped by
            // the safe call.
            dialog.findViewById<View?>(R.id.iv_close)?.setOnClickListener { view ->
                dismissDialogOnClose(dialog, view)
            }
            dialog.findViewById<View?>(R.id.button)?.setOnClickListener { view ->
                dismissDialogOnButton(dialog, view)
            }
        }
    }

    override fun refreshList() {
        presenter.loadData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value other than "join" takes the non-join path in every branch.
        pageType = arguments?.getString("page_type") ?: "join"
        // Registered through addDisposable; each FamilyApplyRefreshEvent reloads the list.
        addDisposable(RxBus.getDefault().toObservable(FamilyApplyRefreshEvent::class.java).subscribe { onRefreshEvent(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (pageType == "join") {
            AnalyticsTracker.getInstance().recordPageShow(getClassName(), null, sourceName, null)
            agree.setOnClickListener { onAgreeClicked(it) }
            reject.setOnClickListener { onRejectClicked(it) }
            presenter.requestNewcomerBonus()
        }
        // The empty message is set in both modes.
        contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.content_family_message_empty_tip))
        // Pull-to-refresh also clears the selection in join mode before reloading.
        refreshLayout.setOnRefreshListener { onRefreshRequested() }
    }

    @SuppressLint("SetTextI18n")
    override fun updateAgreeButton() {
        if (pageType == "join") {
            // Only checked member rows with a non-null user id are collected; other items are
            // skipped.
            val userIds = ArrayList<String>()
            mAdapter.data.map { model ->
                if (model is FamilyMemberDelegate.Member) {
                    if (model.isChecked) {
                        val userId = model.user?.userID
                        if (userId != null) {
                            userIds.add(userId)
                        }
                    }
                }
            }
            selectedUserIds = userIds
            if (userIds.size > 0) {
                // For example, three checked rows give the agree label followed by " 3".
                agree.text = ResourceUtils.getString(R.string.join_family_agree) + " " + userIds.size
            } else {
                agree.text = ResourceUtils.getString(R.string.join_family_agree)
            }
            //超过成员数量限制不可点击
            if (userIds.size + currentMemberCount > memberLimit) {
                agree.alpha = 0.5F
                overMemberLimit = true
            } else {
                agree.alpha = 1F
                overMemberLimit = false
            }
        }
    }

    override fun openUserProfile(user: UserModel) {
        DeeplinkRouter.open(context, DeepLinks.userProfileUrl(user.userID))
    }

    /**
     * Also used as the page name in the page-show call in onViewCreated.
     */
    override fun getClassName(): String = "family_apply_message"

    override fun getLayoutId(): Int = R.layout.fragment_apply_join_family_message

    private fun onRefreshEvent(event: FamilyApplyRefreshEvent) {
        refreshList()
    }

    private fun onAgreeClicked(view: View) {
        // Checks run in order: empty, more than ten, then over the limit; the first that fails
        // shows a toast and stops, so eleven ids get the too-many toast even when under the limit.
        if (selectedUserIds.isNullOrEmptyList()) {
            showShort(ResourceUtils.getString(R.string.join_family_empty_user_tip))
            return
        }
        if ((selectedUserIds?.size ?: 0) > 10) {
            showShort(ResourceUtils.getString(R.string.select_members_too_many))
            return
        }
        if (overMemberLimit) {
            showShort(ResourceUtils.getString(R.string.message_family_members_num_over_max))
            return
        }

        // The non-null assertion holds because the empty check above returns on null.
        presenter.handleApplyRequests(selectedUserIds!!, familyId, FamilyRequestPresenter.agreeType())
    }

    /**
     * Reject uses the same empty and ten-id checks but no member-limit check, then asks for
     * confirmation.
     */
    private fun onRejectClicked(view: View) {
        if (selectedUserIds.isNullOrEmptyList()) {
            showShort(ResourceUtils.getString(R.string.join_family_empty_user_tip))
            return
        }
        if ((selectedUserIds?.size ?: 0) > 10) {
            showShort(ResourceUtils.getString(R.string.select_members_too_many))
            return
        }
        showBatchRejectDialog(selectedUserIds!!)
    }

    private fun onRefreshRequested() {
        // Only the label, alpha and list are reset here; selectAll and the bottom bar keep their
        // state.
        if (pageType == "join") {
            selectedUserIds = null
            agree.text = ResourceUtils.getString(R.string.join_family_agree)
            agree.alpha = 1f
        }
        presenter.loadData(true)
    }

    private fun dismissDialogOnButton(dialog: SMAlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun dismissDialogOnClose(dialog: SMAlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The title is empty; the message is formatted with the number of selected ids.
     */
    private fun showBatchRejectDialog(selectedList: ArrayList<String>) {
        DialogUtils.createConfirmDialog(
            context!!, "",
            ResourceUtils.getFormattedString(R.string.message_family_batch_reject_tip, selectedList.size),
            ResourceUtils.getString(R.string.Cancel),
            DialogInterface.OnClickListener { dialog, which -> dismissDialog(dialog, which) },
            ResourceUtils.getString(R.string.txt_confirm),
            DialogInterface.OnClickListener { dialog, which ->
                onConfirmRejectClicked(
                    selectedList,
                    dialog,
                    which
                )
            }
        )?.show()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The reject request is sent only while the fragment still has a context.
     */
    private fun onConfirmRejectClicked(selectedList: ArrayList<String>, dialog: DialogInterface, which: Int) {
        if (context != null) {
            presenter.handleApplyRequests(selectedList, familyId, FamilyRequestPresenter.rejectType())
        }
    }

    /**
     * These values are static, so they are shared by all instances of this fragment.
     */
    companion object {
        private var memberLimit = 0
        private var currentMemberCount = 0

        fun getMemberLimit(): Int {
            return memberLimit
        }

        /**
         * onCreate reads only "page_type" here; applyType picks join or other handling.
         */
        fun newInstance(logPage: String?, logSource: String?, applyType: String): FamilyApplyMessageFragment =
            FamilyApplyMessageFragment().apply {
                arguments = Bundle().apply {
                    putString("PAGE", logPage)
                    putString("SOURCE", logSource)
                    putString("page_type", applyType)
                }
            }

        fun setMemberLimit(memberLimit: Int) {
            this.memberLimit = memberLimit
        }

        fun setCurrentMemberCount(currentMemberCount: Int) {
            this.currentMemberCount = currentMemberCount
        }
    }
}
