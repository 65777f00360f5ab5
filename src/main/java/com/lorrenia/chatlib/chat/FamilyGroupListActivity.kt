/*
 * Lists a family's group conversations and lets the user open one or start a new group. start
 * carries familyId, roleId and the source page in the intent. onCreate reads the extras, gives the
 * intent to FamilyGroupListPresenter, builds a LegoAdapter from the conversation, group and tip
 * binders, and asks for the groups. The presenter answers through the FamilyGroupListView
 * callbacks, which switch ContentContainer between loading, content, empty and warning states and
 * show btnInfo only when a list is on screen. Row clicks come back through clickCall and
 * onOpenGroup and lead to chat or to group creation.
 */
package com.lorrenia.chatlib.chat

import account.AccountManager2
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.ChatTracker as AlbumImageLoadUtil
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.FamilyGroupAdapter
import com.lorrenia.chatlib.chat.component.TipAdapter
import com.lorrenia.chatlib.chat.presenter.FamilyGroupListPresenterImpl
import com.lorrenia.chatlib.inbox.ConversationBinder
import interaction.InboxItemInteraction as ChatInboxItemDelegate
import com.lorrenia.chatlib.inbox.InboxItemModel
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindView
import app.chat.FamilyGroupListPresenter
import app.chat.FamilyGroupListView
import dialogs.DialogUtils
import io.rong.imlib.model.Conversation

class FamilyGroupListActivity :
    MVPActivity<FamilyGroupListPresenter, FamilyGroupListView>(),
    FamilyGroupListView,
    ChatInboxItemDelegate,
    FamilyGroupAdapter.FamilyGroupInteraction {

    companion object {
        fun start(familyId: String?, roleId: Int?, context: Context, fromPage: String?) {
            val intent = Intent(context, FamilyGroupListActivity::class.java)
            // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("familyId", familyId)
            intent.putExtra("roleId", roleId)
            intent.putExtra("from_page_source", fromPage)
            context.startActivity(intent)
        }
    }

    private val toolbar: Toolbar by bindView(this, R.id.y7)

    private val recyclerView: RecyclerView by bindView(this, R.id.V0)

    private val contentContainer: ContentContainer by bindView(this, R.id.s0)

    private val btnInfo: ImageView by bindView(this, R.id.L)

    private var adapter: LegoAdapter? = null

    /**
     * The same Runnable instance is kept so that onResume can remove the pending one before
     * posting it again.
     */
    private var refreshRunnable: Runnable = Runnable { presenter.requestJoinFamily() }

    private var familyId: String? = null
    private var fromPageSource: String? = null

    private fun setupViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        contentContainer.setWarningClickListener { presenter.refreshFamilyGroups() }
        toolbar.title = ResourceUtils.getString(R.string.a0)
        adapter = LegoAdapter()
        adapter?.B(ConversationBinder(this))
        adapter?.B(FamilyGroupAdapter(this))
        adapter?.B(TipAdapter())
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        btnInfo.setOnClickListener { showGroupPopup() }
    }

    private fun showGroupPopup() {
        presenter.getPopupItem()?.let {
            // The return inside let is a non-local return from showGroupPopup. A popup item with
            // an empty title or message shows nothing.
            if (it.titleStr.isNullOrEmpty() || it.msgStr.isNullOrEmpty()) {
                return
            }
            val dialog = DialogUtils.createAlertDialog(this, it.titleStr, it.msgStr,
                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g), DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            dialog?.show()
        }
    }

    override fun onJoinGroup(familyId: String?) {
        // The presenter's join step reports back here, and the group list is then loaded for the
        // family id it supplies.
        presenter.loadFamilyGroups(familyId)
    }

    override fun showGroupList(models: List<Any>) {
        // A successful load shows the list and the info button, while the warning path below hides
        // that button again.
        contentContainer.showContentState()
        adapter?.u(models)
        btnInfo.visibility = View.VISIBLE
    }

    override fun showFamilyName(errorMsg: String) {
        contentContainer.showWarningMessage(errorMsg)
        btnInfo.visibility = View.GONE
    }

    override fun createPresenter(): FamilyGroupListPresenter {
        return FamilyGroupListPresenterImpl(this, getPageName())
    }

    override fun clickCall(view: View, data: Any?, vararg payloads: Any?) {
        if (data is InboxItemModel.ConversationModel) {
            // The click is logged with chat_message_group set to "group" for GROUP conversations
            // and to "other" for every other type. The chat opens with the familyId from
            // conversationInfo, which is null when conversationInfo is absent.
            AlbumImageLoadUtil.trackClick(AccountManager2.getInstance().getUserId(), AlbumImageLoadUtil.newParams().apply {
                put("chat_message_group", data.conversationType.let {
                    if (it == Conversation.ConversationType.GROUP) "group" else "other"
                })
            })
            ChatActivity.launch(this, data.conversationInfo?.familyId, data.targetId, data.conversationType, fromPage = fromPageSource, jumpNextInView = true)
        }
    }

    /** The page reports no row's binding. */
    override fun handleView(itemView: View, itemData: Any?, vararg extra: Any?): Boolean = false

    override fun showEmptyView() {
        contentContainer.showEmptyState()
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
        btnInfo.visibility = View.GONE

    }

    override fun onOpenGroup(exclusive: Int?) {
        // Only exclusive == 1 logs "create_admin". Null and all other values log "create_chat",
        // and both paths open the same member screen.
        if (exclusive == 1) {
            AnalyticsTracker.getInstance().logClick(getPageName(), "create_admin", pageTag, null)
        } else {
            AnalyticsTracker.getInstance().logClick(getPageName(), "create_chat", pageTag, null)
        }
        FamilyGroupMembersAggregateActivity.start(1,
            exclusive, null, familyId, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // familyId and fromPageSource are read before super.onCreate. The page-open event is
        // logged with fromPageSource as its source.
        familyId = intent.getStringExtra("familyId")
        fromPageSource = intent.getStringExtra("from_page_source")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_family_group_list)
        presenter.setIntent(intent)
        setupViews()
        presenter.refreshFamilyGroups()
        AnalyticsTracker.getInstance().logPageOpen(getPageName(), null, fromPageSource, null)

    }

    override fun onResume() {
        super.onResume()
        // Each resume cancels any pending requestJoinFamily and schedules a new one 1000 ms later.
        // Resuming twice within a second therefore produces a single request about a second after
        // the second resume.
        TaskExecutor.removeCallbacks(refreshRunnable)
        TaskExecutor.postDelayed(refreshRunnable, 1000)
    }

    override fun getPageName(): String {
        return "chat_list"
    }

    override fun onLoadFailed() {
        // Sets the retry label and then the warning text. Tapping the warning calls
        // refreshFamilyGroups through the listener set in setupViews.
        contentContainer.setWarningConnectMessage(ResourceUtils.getString(com.lorrenia.common.R.string.u))
        contentContainer.showWarningMessage(ResourceUtils.getString(com.lorrenia.common.R.string.L))
        btnInfo.visibility = View.GONE
    }
}
