/*
 * Opens the strangers' inbox: it sets the page title, tells ChatManager the strangers' inbox is
 * entered, and hosts a StrangerListFragment that refreshes a StrangerInboxPresenter on each load.
 */
package com.lorrenia.chatlib.inbox.stranger

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.inbox.InboxBaseFragment
import com.lorrenia.chatlib.inbox.InboxView

/** The strangers' inbox that the inbox's strangers card opens: the chats of users one doesn't follow. */
class InboxStrangerMessageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox_list)
        findViewById<TextView>(R.id.inbox_page_title).setText(R.string.chat_stranger_card_title)
        ChatManager.get().enterStrangerInbox()
        // On recreation the fragment manager brings the fragment back itself; adding one here
        // again would replace it with a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.inbox_container, StrangerListFragment()).commit()
        }
    }

    /** The strangers' conversations, from [StrangerInboxPresenter]. */
    class StrangerListFragment : InboxBaseFragment<StrangerInboxPresenter, InboxView>() {
        override fun setupFragment() = StrangerInboxPresenter()

        override fun loadData(isFirstLoad: Boolean) {
            super.loadData(isFirstLoad)
            // Each load, first or not, asks the presenter to refresh after the base class's own
            // step.
            presenter.refresh()
        }
    }
}
