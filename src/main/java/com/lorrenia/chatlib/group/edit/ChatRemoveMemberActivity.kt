/*
 * Shows a list of group members, sets the confirm button's state and confirms an action through a
 * dialog. The launcher passes a group id, a family flag and the member list in the intent.
 * onCreate sets up the toolbar, the list and the button, reads the flag and then hands the intent
 * to the presenter. The confirm button calls loadCachedMembers. showError opens the dialog, whose
 * positive button calls loadMoreMembers for family groups and refreshMembers otherwise.
 */
package com.lorrenia.chatlib.group.edit

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.connect.MultiLoginBaseActivity
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import animator.SlideItemAnimator
import dialogs.DialogUtils

class ChatRemoveMemberActivity : MultiLoginBaseActivity<GroupMembersPresenterBase, GroupMembersView>(),
        GroupMembersView {

    /**
     * Read from the launch intent in onCreate; only the dialog's positive listener uses it, and
     * only at click time.
     */
    private var familyGroup: Boolean = false
    private val toolbar by lazy { findViewById<Toolbar>(R.id.y7) }
    private val confirmButton by lazy { findViewById<TextView>(R.id.g8) }
    private val contentContainer by lazy { findViewById<ContentContainer>(R.id.T0) }
    private val memberRecycler by lazy { findViewById<RecyclerView>(R.id.W0) }
    private val adapter by lazy { SimpleGroupAdapter() }

    private val loadingView by lazy { LoadingView2(this) }

    companion object Launcher {
        private const val EXTRA_GROUP_ID = "group_id"
        private const val EXTRA_FAMILY_ID = "family_id"
        private const val EXTRA_GROUP_MEMBER_LIST = "group_member_list"

        /**
         * Returns without starting anything when the group id is null or empty. The family flag is
         * stored under the key named EXTRA_FAMILY_ID.
         */
        fun startRemoveMember(ctx: Context, group: String?, memberList: ArrayList<ChatUserBean>, family: Boolean) {
            if (group.isNullOrEmpty()) return
            val intent = Intent(ctx, ChatRemoveMemberActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, group)
            intent.putExtra(EXTRA_FAMILY_ID, family)
            intent.putParcelableArrayListExtra(EXTRA_GROUP_MEMBER_LIST, memberList)
            ctx.startActivity(intent)
        }
    }

    override fun createPresenter(): GroupMembersPresenterBase = GroupEditPresenter2()

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showItem(model: Any) {
        adapter.updateItem(model)
    }

    override fun setRefreshing(loading: Boolean) {
        // true enables the confirm button at full opacity; false disables it at half opacity.
        // setupViews starts it in the false state.
        confirmButton.isEnabled = loading
        if (loading) confirmButton.alpha = 1.0f
        else confirmButton.alpha = 0.5f
    }

    override fun showNoMore() {
        // Calls show(false) on the same loading view that hideLoading dismisses.
        loadingView.show(false)
    }

    override fun showEmpty() {
        contentContainer.showEmptyState()
    }

    override fun showMembers(members: List<Any>) {
        adapter.submitItems(members)
    }

    override fun hideLoading() {
        loadingView.dismiss()
    }

    private fun createConfirmDialog(): SMAlertDialog? {
        return DialogUtils.createAlertDialog(
                context = this@ChatRemoveMemberActivity,
                title = getString(R.string.J2),
                message = getString(R.string.G2),
                positive = getString(R.string.d),
                positiveListener = DialogInterface.OnClickListener { dialog, which ->
                    if (familyGroup)
                        // The flag decides which presenter call the positive choice makes; the
                        // negative choice only dismisses the dialog.
                        presenter.loadMoreMembers()
                    else
                        presenter.refreshMembers()
                },
                negative = getString(R.string.r),
                negativeListener = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                }
        )
    }

    override fun showError() {
        // Nothing is shown when DialogUtils returns null.
        createConfirmDialog()?.show()
    }

    override fun close() {
        finish()
    }

    override fun onLoginCancelled() {
    }

    private fun setupViews() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        confirmButton.setOnClickListener {
            // Tapping confirm only calls the presenter; the confirmation dialog appears later,
            // through showError.
            presenter.loadCachedMembers()
        }
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        memberRecycler.layoutManager = layoutManager
        memberRecycler.adapter = adapter
        // Item changes in the list are animated with SlideItemAnimator.
        memberRecycler.itemAnimator = SlideItemAnimator()
        setRefreshing(false)
        contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.k1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_remove_member)
        setupViews()
        // Read after setupViews, which doesn't use it. The dialog listener reads it only when
        // clicked, so this order is enough.
        familyGroup = intent.getBooleanExtra(EXTRA_FAMILY_ID, false)
        // Called last, so the list, adapter and button are ready before the presenter gets the
        // intent.
        presenter.setIntent(intent)
    }
}
