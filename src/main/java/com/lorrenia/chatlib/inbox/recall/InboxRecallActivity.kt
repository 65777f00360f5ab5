/*
 * Opens the calls inbox. The activity sets the page title, tells ChatManager that category 1's
 * inbox is entered, and hosts a RecallListFragment. That fragment's RecallListPresenter fetches
 * pages of this category's conversations from ChatManager, and each loadData asks it to refresh.
 */
package com.lorrenia.chatlib.inbox.recall

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.inbox.InboxBaseFragment
import com.lorrenia.chatlib.inbox.InboxBasePresenter
import com.lorrenia.chatlib.inbox.InboxView
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity
import io.reactivex.Observable

/** The broadcaster-calls inbox that the inbox's calls card opens (inbox category 1). */
class InboxRecallActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox_list)
        findViewById<TextView>(R.id.inbox_page_title).setText(R.string.chat_recall_card_title)
        // Runs on every create, recreation included.
        ChatManager.get().enterCategoryInbox(CATEGORY)
        // After recreation the fragment manager restores the fragment itself, so only a fresh
        // start adds one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.inbox_container, RecallListFragment()).commit()
        }
    }

    /** The calls inbox's conversations. */
    class RecallListPresenter : InboxBasePresenter() {
        /**
         * Sessions whose last message is null are dropped, and toMap keeps the page's order; e.g.
         * {A→m1, B→null} yields {A→m1}.
         */
        override fun fetchConversationPage(conversationCount: Int, pageSize: Int): Observable<Map<SessionEntity, MissiveEntity>> =
            ChatManager.get().loadRecallConversations(conversationCount, pageSize, CATEGORY)
                .map { page -> page.entries.mapNotNull { (session, last) -> last?.let { session to it } }.toMap() }
    }

    class RecallListFragment : InboxBaseFragment<RecallListPresenter, InboxView>() {
        override fun setupFragment() = RecallListPresenter()

        override fun loadData(isFirstLoad: Boolean) {
            super.loadData(isFirstLoad)
            // Each load, first or not, asks the presenter to refresh after the base class's own
            // step.
            presenter.refresh()
        }
    }

    companion object {
        const val CATEGORY = 1
    }
}
