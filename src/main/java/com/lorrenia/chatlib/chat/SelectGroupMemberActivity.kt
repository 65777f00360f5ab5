/*
 * Lets the user pick members of a group. It loads the group named by "group_id" into a list of
 * checkable rows and follows check events from the app event bus to mark those rows. The confirm
 * button stays enabled only while some row is checked. Confirm returns the checked ids with
 * RESULT_OK, together with the opening intent's "source". The rows list is the state shared by
 * loading, pick, updateConfirm and confirm.
 */
package com.lorrenia.chatlib.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.AppEventBus
import chatuser.ChatUserRepository
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.create.CheckableUserBinder
import com.lorrenia.chatlib.group.edit.SimpleGroupAdapter
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.shared.view.ContentContainer
import event.CheckableUserEvent
import rx.RxSchedulers

/**
 * Picks members of a group (ChatRouter's link sm://select_members?source=&group_id=, DeepLinks.getSelectMembersUrl):
 * the group's members from the server, each with its check box; confirm hands the picked members' ids back to the
 * opener (under "select_members_result", with the link's "source").
 */
class SelectGroupMemberActivity : SMBaseActivity() {
    private val toolbar by lazy { findViewById<Toolbar>(R.id.y7) }
    private val confirmButton by lazy { findViewById<TextView>(R.id.g8) }
    private val contentContainer by lazy { findViewById<ContentContainer>(R.id.T0) }
    private val memberList by lazy { findViewById<RecyclerView>(R.id.W0) }
    private val adapter = SimpleGroupAdapter()
    /**
     * The adapter gets a copy of this list holding the same model objects. That lets pick change a
     * row here and then refresh it with updateItem.
     */
    private val rows = ArrayList<CheckableUserBinder.CheckableUserModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_remove_member)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        memberList.layoutManager = LinearLayoutManager(this)
        memberList.adapter = adapter
        confirmButton.setOnClickListener { confirm() }
        // Before the load, rows is empty, so the button starts disabled at half alpha.
        updateConfirm()
        // This subscribes before the group id is checked. Events for ids not yet in rows are
        // ignored by pick.
        addDisposable(AppEventBus.getInstance().toObservable(CheckableUserEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe { event -> pick(event) })
        val groupId = intent.getStringExtra("group_id")
        // A missing or empty id finishes the screen without calling setResult, so the opener gets
        // the default canceled result.
        if (groupId.isNullOrEmpty()) {
            finish()
            return
        }
        contentContainer.showLoadingIfHidden()
        addDisposable(ChatUserRepository.getInstance().fetchGroupDetail(groupId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ group ->
                rows.clear()
                group.members?.forEach { rows += CheckableUserBinder.CheckableUserModel.create(it) }
                // Null or empty members show the empty state, and a failed fetch does the same.
                if (rows.isEmpty()) contentContainer.showEmptyState() else contentContainer.showContentState()
                adapter.submitItems(ArrayList<Any>(rows))
            }, { contentContainer.showEmptyState() }))
    }

    private fun pick(event: CheckableUserEvent) {
        // The first row with a matching id takes the event; an unknown id changes nothing.
        val row = rows.firstOrNull { it.userId == event.userId } ?: return
        row.checked = event.checked
        adapter.updateItem(row)
        updateConfirm()
    }

    private fun updateConfirm() {
        val any = rows.any { it.checked }
        confirmButton.isEnabled = any
        confirmButton.alpha = if (any) 1.0f else 0.5f
    }

    private fun confirm() {
        // Rows with a null userId are dropped, and the order follows the list. For example, rows A
        // (checked), B, C (checked) give [A, C].
        val picked = ArrayList(rows.filter { it.checked }.mapNotNull { it.userId })
        setResult(Activity.RESULT_OK, Intent()
            .putStringArrayListExtra("select_members_result", picked)
            .putExtra("source", intent.getStringExtra("source")))
        finish()
    }
}
