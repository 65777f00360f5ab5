/*
 * Shows one family invitation as a list and lets the user join, ignore or reply. start() puts the
 * invite bean in the intent under dataKey, and onCreate reads it back, builds a LegoAdapter with
 * three binders and gives the intent and invite to the presenter. The list holds an info model, an
 * optional chat-style text bubble and the invite bean itself, filled with message fields. Tapping
 * the invite joins the family and, on success, opens the group chat, closes this screen, toasts
 * and posts FamilyLeaveIds. The ignore and chat buttons call presenter.loadInvites and
 * refreshInvites respectively.
 */
package com.lorrenia.chatlib.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.chatlib.chat.ChatActivity
import com.lorrenia.chatlib.inbox.ChatWelcomeModel as ChatSentEvent
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import fz.EventBus
import familynav.FamilyNavigator
import family.model.FamilyLeaveIds
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import lj.InputBinder
import chat.feed.KeyboardInteraction
import chat.feed.ReferredFeedMessageCell
import app.session.UserManager
import util.UserIdUtils

class FamilyInviteDetailActivity : MVPActivity<FamilyInviteBasePresenter, InviteView>(),
        InviteView {

    companion object {
        /**
         * The bean must travel under dataKey, because onCreate reads it back with
         * getParcelableExtra under that key.
         */
        fun start(context: Context, model: FamilyInviteInfoBean) {
            val intent = Intent(context, FamilyInviteDetailActivity::class.java)
            intent.putExtra(dataKey, model)
            context.startActivity(intent)
        }

        val dataKey = "key_data"
    }

    /**
     * This is created on the first showLoading call and reused afterwards.
     */
    private var loadingDialog: LoadingView2? = null
    private var inviteInfo: FamilyInviteInfoBean? = null

    private val toolbar by viewBinding<Toolbar>(R.id.y7)
    private val rvList by viewBinding<RecyclerView>(R.id.J6)
    private val tvIgnore by viewBinding<TextView>(R.id.s8)
    private val tvChat by viewBinding<TextView>(R.id.S7)

    private fun setupAdapter() {
        val adapter = LegoAdapter().apply {
            B(FamilyInviteAdapter(object : FamilyInviteAdapter.ItemClickListener {
                override fun onItemClick(model: FamilyInviteInfoBean) {
                    showLoading()
                    // On failure only the loading indicator is hidden. On success the Runnable
                    // below runs its steps in order.
                    FamilyNavigator.joinFamilyByInvite(
                        model.family?.id, model.code, true,
                        Runnable {
                            hideLoading()
                            ChatActivity.startGroupChat(
                                this@FamilyInviteDetailActivity,
                                model.family?.id, model.family?.groupId,
                                Conversation.ConversationType.GROUP
                            )
                            // finish runs after the group chat starts, so going back from that
                            // chat does not return to this screen.
                            finish()
                            ToastUtils.show(ResourceUtils.getString(R.string.e0))
                            EventBus.getInstance().post(
                                FamilyLeaveIds(
                                    UserManager.getCurrentUserId(),
                                    model.family?.id
                                )
                            )
                        }, Runnable { hideLoading() },
                        "familyinvitedetail", null
                    )

                }
            }))
            B(ReferredFeedMessageCell(null, null))
            // Every keyboard callback is a no-op, and multiple selection is turned off.
            B(InputBinder(object : KeyboardInteraction {
                override fun canSelectMultiple(): Boolean {
                    return false
                }

                override fun onClear() {
                }

                override fun onSearchSubmitted(keyword: String) {
                }

                override fun onTagSelected(tag: String) {
                }

                override fun onNameUpdated(name: String) {
                }

                override fun onRetry() {
                }

                override fun onEmptyStateShown() {
                }

                override fun onListScrolled() {
                }

                override fun onInputValidated(inputText: String) {
                }
            }))

        }
        rvList.adapter = adapter

        val list = arrayListOf<Any>()

        // The info model is always the first item. It is added even when inviteInfo is null, in
        // which case info is null.
        val model = InputBinder.InfoModel().apply { info = inviteInfo?.info }

        list.add(model)

        // The bubble is added only for non-null, non-empty text. Its IM ids come from user IDs,
        // with "" passed when the sender or the current user id is missing.
        if (!inviteInfo?.text.isNullOrEmpty()) {
            val item = ReferredFeedMessageCell.FeedMessageModel().apply {
                displayText = inviteInfo?.text
                messageId = 0
                userAvatar = inviteInfo?.user?.avatar
                messageTime = inviteInfo?.createTime ?: 0
                senderIMId = UserIdUtils.toImId(inviteInfo?.user?.userID ?: "")
                status = Message.SentStatus.SENT
                targetId = UserIdUtils.toImId(UserManager.getCurrentUserId() ?: "")
                senderId = inviteInfo?.user?.userID
                conversationType = Conversation.ConversationType.PRIVATE
            }
            list.add(item)
        }
        // The bean from the intent is changed in place to carry the same message fields as the
        // bubble, then appended as the last item. When inviteInfo is null, nothing is appended.
        inviteInfo?.let {
            it.messageId = 0
            it.userAvatar = it.user?.avatar
            it.messageTime = inviteInfo?.createTime ?: 0
            it.senderIMId = UserIdUtils.toImId(inviteInfo?.user?.userID ?: "")
            it.status = Message.SentStatus.SENT
            it.targetId = UserIdUtils.toImId(UserManager.getCurrentUserId() ?: "")
            it.senderId = inviteInfo?.user?.userID
            it.conversationType = Conversation.ConversationType.PRIVATE
            list.add(it)
        }

        adapter.u(list)
    }

    override fun onInviteIgnored() {
        finish()
    }

    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingView2(this)
        }
        loadingDialog?.showLoading()
    }

    override fun hideLoading() {
        loadingDialog?.hideLoading()
    }

    /**
     * The event argument is unused; a private chat with the invite's sender is opened.
     */
    override fun onInviteChatSent(event: ChatSentEvent?) {
        ChatActivity.startPrivateChat(this, inviteInfo?.user)
    }

    override fun createPresenter(): FamilyInviteBasePresenter {
        return FamilyInvitePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_invite_detail)
        // This is null if the extra is missing. Later uses go through safe calls, so the screen
        // still opens with an empty title.
        inviteInfo = intent.getParcelableExtra(dataKey)
        setupAdapter()
        // The presenter gets the intent and the invite before the button listeners that call it
        // are attached.
        presenter.setIntent(intent)
        presenter.setInvite(inviteInfo)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.title = inviteInfo?.user?.name ?: ""

        tvIgnore.setOnClickListener {
            presenter.loadInvites()
        }
        tvChat.setOnClickListener {
            presenter.refreshInvites()
        }
    }
}
