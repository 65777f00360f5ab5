/*
 * Lets the user pick messages from one conversation and hands the picked items back to the caller
 * as the activity result. start checks its arguments and packs the target id, a conversation type
 * code and any preselected message ids into the intent. onCreate builds the views first and then
 * passes the intent to the ChatSelectPresenter. The presenter then drives the screen through the
 * GroupSettingsView callbacks (loading spinner, title, list content, scrolling), and each of these
 * hops onto the UI thread. Selections go from the adapter to the presenter through
 * SelectMessageListener, and the confirm button reads them back from the presenter.
 */
package com.lorrenia.chatlib.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.SlideItemAnimator
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.SelectMessageModel
import com.lorrenia.chatlib.chat.presenter.ChatMessagePresenter
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import app.chat.ChatSelectPresenter
import app.chat.GroupSettingsView
import chat.group.toConversationTypeCode
import io.rong.imlib.model.Conversation
import java.util.ArrayList
import chat.menu.SelectMessageListener

class ChatMessageSelectActivity :
    MVPActivity<ChatSelectPresenter, GroupSettingsView>(),
    GroupSettingsView {

    companion object {
        /**
         * Returns without launching anything when targetId is null or empty or conversationType is
         * null. The type travels as the string form of toConversationTypeCode under "chatType".
         */
        fun start(context: Context, targetId: String?, conversationType: Conversation.ConversationType?, selectMsgIds: List<String>?) {
            if (targetId.isNullOrEmpty() || conversationType == null) return
            val intent = Intent(context, ChatMessageSelectActivity::class.java)
            intent.putExtra("targetId", targetId)
            intent.putExtra(
                "chatType",
                conversationType
                    .toConversationTypeCode().toString()
            )
            selectMsgIds?.let {
                val idArray = ArrayList<String>()
                idArray.addAll(it)
                // An empty id list is not stored at all, so the receiver sees no
                // "selected_msg_ids" extra rather than an empty one.
                if (idArray.isNotEmpty())
                    intent.putStringArrayListExtra("selected_msg_ids", idArray)
            }
            // Only an Activity caller can get the selection back, through request code 10000 in
            // onActivityResult. Any other context needs FLAG_ACTIVITY_NEW_TASK and receives no
            // result.
            if (context is Activity) {
                context.startActivityForResult(intent, 10000)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

        }
    }

    private val toolbar: Toolbar by bindView(this, R.id.y7)

    private val rvChat: RecyclerView by bindView(this, R.id.D6)

    private val swipeRefreshLayout: SwipeRefreshLayout by bindView(this, R.id.r7)

    private val btnConfirm: TextView by bindView(this, R.id.E)

    private lateinit var selectMessageListener: SelectMessageListener

    /**
     * The lazy initializer reads the lateinit selectMessageListener on first access. initViews
     * assigns the listener before setting rvChat.adapter; touching adapter earlier would throw
     * UninitializedPropertyAccessException.
     */
    private val adapter: MessageSelectAdapter by lazy {
        MessageSelectAdapter(selectMessageListener)
    }

    private fun confirmSelection() {
        // The presenter owns the selection state. Its items are copied into an ArrayList under
        // "select_history_result_key" and returned with RESULT_OK, and then the screen closes.
        val selectedList = presenter.getSelectedItems()
        val retData = Intent()
        retData.putExtra("select_history_result_key", ArrayList(selectedList))
        this.setResult(RESULT_OK, retData)
        finish()
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            finish()
        } else {
            val targetId = intent.getStringExtra("targetId")
            // A missing intent or an empty targetId closes the screen at once. Otherwise the
            // presenter receives the intent before deleteSelected is called.
            if (targetId.isNullOrEmpty()) {
                finish()
            } else {
                presenter.setIntent(intent)
                presenter.deleteSelected()
            }
        }
    }

    override fun setLoadingVisible(visible: Boolean) {
        // runOnUiThread lets the presenter call this from any thread.
        runOnUiThread {
            swipeRefreshLayout.isRefreshing = visible
        }
    }

    override fun setEnabledState(smooth: Boolean) {
        // Posting defers the scroll until pending layout runs. With 20 items it targets position
        // 19, animated only when smooth is true.
        rvChat.post {
            if (smooth) {
                rvChat.smoothScrollToPosition(adapter.itemCount - 1)
            } else {
                rvChat.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    override fun showList(models: List<Any>) {
        runOnUiThread { adapter.u(models) }

    }

    override fun onSuccess() {
        runOnUiThread { adapter.notifyDataSetChanged() }
    }

    override fun showHeaderTitle(title: String?) {
        runOnUiThread {
            toolbar.title = title
        }
    }

    override fun createPresenter(): ChatSelectPresenter {
        return ChatMessagePresenter()
    }

    private fun initViews() {
        selectMessageListener = object : SelectMessageListener {
            override fun canSelect(isCheck: Boolean): Boolean {
                // Checking an item is allowed only while presenter.isMultiSelect() is true, and
                // unchecking is always allowed.
                return if (isCheck){
                    presenter.isMultiSelect()
                }else{
                    true
                }
            }
            override fun onMessageSelected(message: SelectMessageModel) {
                presenter.onMessageSelected(message)
            }

        }
        swipeRefreshLayout.setColorSchemeColors(
            ResourceUtils.getColor(
                com.lorrenia.common.R.color.s
            )
        )
        // Pull-to-refresh cancels the current selection through the presenter instead of reloading
        // the list.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.cancelSelect()
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvChat.layoutManager = layoutManager
        rvChat.adapter = adapter
        rvChat.itemAnimator = SlideItemAnimator()
        btnConfirm.setOnClickListener { confirmSelection() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_message_select)
        // initViews must run before handleIntent, because the presenter may call back into views
        // and the adapter as soon as it has the intent.
        initViews()
        handleIntent(intent)
    }

    override fun getPageName(): String {
        return "chat_conversation"
    }
}
