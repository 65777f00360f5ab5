/*
 * Shows one family invitation as a short mock chat thread and lets the user join the family,
 * ignore the invitation, or chat with the inviter. onCreate reads the invite bean from the
 * launching intent and hands it to the presenter. The list is then built from
 * presenter().currentInfo(), so bindInfo must run first. Joining shows a loading dialog, runs
 * FamilyInviteJoiner, then dismisses the dialog and, 200 ms later, opens a group or family chat
 * and finishes. The ignore and chat buttons go through the presenter, and the view callbacks
 * onIgnore and startChat close the screen or open a one-to-one chat.
 */
package com.lorrenia.chatlib.familyinvite.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.ChatActivity
import com.lorrenia.chatlib.chat.component.base.CommonInteraction
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent
import com.lorrenia.chatlib.chat.component.text.TextCellComponentOther
import com.lorrenia.chatlib.familyinvite.component.FamilyInviteCardComponent
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteChatResp
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.SendStatus
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.user.UserManager
import detailpresenter.FamilyInviteDetailPresenterImpl
import familyjoin.FamilyInviteJoiner
import invitedetail.FamilyInviteDetailPresenter
import invitedetail.FamilyInviteDetailView

/**
 * Serves both as the MVP view and as the card component's join handler, which is why the card
 * component is constructed with this activity.
 */
class FamilyInviteDetailActivity : MVPActivity<FamilyInviteDetailPresenter, FamilyInviteDetailView>(),
    FamilyInviteDetailView,
    FamilyInviteCardComponent.FamilyInviteInteraction {

    private val toolbar: Toolbar by bindView(R.id.Yb)
    private val rvList: RecyclerView by bindView(R.id.Fa)
    private val tvIgnore: TextView by bindView(R.id.qd)
    private val tvChat: TextView by bindView(R.id.Kc)

    /**
     * Listener with empty handlers given to the notification row, so taps on that row do nothing
     * here.
     */
    private val chatListener = InviteDetailChatListener()

    /**
     * Created on the first showProgress and reused after that; while it is still null,
     * dismissProgress does nothing.
     */
    var progressDialog: LoadingDialog? = null

    companion object {
        /**
         * Stores the invite under "key_data", the same key onCreate reads back with
         * getParcelableExtra.
         */
        fun launch(context: Context, model: FamilyInviteInfoBean) {
            val intent = Intent(context, FamilyInviteDetailActivity::class.java).apply {
                putExtra("key_data", model)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Registers three row components, then adds rows in a fixed order: the notice, the optional
     * text bubble, and the invite card.
     */
    private fun setupAdapter() {
        val adapter = LegoAdapter()

        // Each component gets its own instance from createInteraction, and every method on it does
        // nothing.
        adapter.x(FamilyInviteCardComponent(this).apply {
            commonInteraction = createInteraction()
        })

        adapter.x(TextCellComponentOther(null).apply {
            commonInteraction = createInteraction()
        })

        adapter.x(ChatNotificationMessageComponent(chatListener))

        rvList.adapter = adapter

        val list = mutableListOf<Any>()
        val bean = presenter().currentInfo()

        // 添加内容
        val notice = ChatNotificationMessageComponent.NotificationMessageModel()
        // The notice row is added even when bean is null; its info is then null.
        notice.info = bean?.info
        list.add(notice)

        // 添加发言
        if (bean != null && !bean.text.isNullOrEmpty()) {
            val textModel = TextCellComponentOther.TextModel()
            textModel.text = bean.text
            // The invite is dressed as an incoming single-chat message with id 0, sent by the
            // inviter to the current user; a non-numeric userID such as "abc" gives sender id 0.
            textModel.messageId = 0L
            textModel.senderAvatar = bean.user?.avatar
            textModel.messageTime = bean.createTime ?: 0L
            textModel.status = SendStatus.fromValue(2)
            textModel.targetId = UserManager.currentUserIdLong()
            textModel.senderId = bean.user?.userID?.toLongOrNull() ?: 0L
            textModel.category = ChatTargetType.SINGLE
            list.add(textModel)
        }

        // 添加 Card
        if (bean != null) {
            // The bean returned by currentInfo is changed in place with the same message fields,
            // so it can render as the card row.
            bean.messageId = 0L
            bean.senderAvatar = bean.user?.avatar
            bean.messageTime = bean.createTime ?: 0L
            bean.status = SendStatus.fromValue(2)
            bean.targetId = UserManager.currentUserIdLong()
            bean.senderId = bean.user?.userID?.toLongOrNull() ?: 0L
            bean.category = ChatTargetType.SINGLE
            list.add(bean)
        }

        adapter.q(list)

    }

    override fun dismissProgress() {
        progressDialog?.dismiss()
    }

    /**
     * Called from the card. Both the result callback and the error callback dismiss the dialog
     * that is shown here.
     */
    override fun join(model: FamilyInviteInfoBean) {
        showProgress()
        FamilyInviteJoiner.join(model.family?.id, model.code, true, true,
            { success, chatGroupId -> onJoinResult(model, success, chatGroupId) },
            { code, msg -> onJoinError(code, msg) }, showToast = true)
    }

    private fun createInteraction(): CommonInteraction {
        return InviteDetailMessageInteraction()
    }

    /**
     * The success flag is not read; only groupId decides where the user goes next.
     */
    private fun onJoinResult(bean: FamilyInviteInfoBean,success:Boolean?,groupId:Int?){
        dismissProgress()
        toolbar.postDelayedIfAttached({
            openChatOrGroup(groupId, bean)
        }, 200)
    }

    private fun openChatOrGroup(groupId: Int?, bean: FamilyInviteInfoBean) {
        val family = bean.family
        // When groupId is 1, the family's group chat opens, using family.groupId or 0 if it is
        // absent. Any other value, including null, goes to chatWithFamily, and the activity
        // finishes in both cases.
        if(groupId == 1){
            ChatActivity.launch(this,family?.id,family?.groupId?.toLong() ?: 0L,ChatTargetType.GROUP)
        }else{
            FamilyInviteJoiner.chatWithFamily(this,family?.id)
        }
        finish()
    }

    /**
     * Only closes the dialog; any message to the user relies on the showToast = true passed to the
     * joiner.
     */
    private fun onJoinError(code:Int?, message:String?){
        dismissProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.h)

        // This is null when the activity is started without the extra, and it is passed to the
        // presenter unchanged.
        val inviteData = intent.getParcelableExtra<FamilyInviteInfoBean>("key_data")

        // Must run before setupAdapter, which reads the info back through currentInfo.
        presenter().bindInfo(inviteData)

        setupAdapter()

        presenter().handleIntent(intent)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The title is the inviter's name, or an empty string when the name is missing.
        toolbar.title = inviteData?.user?.name ?: ""
        tvIgnore.setOnClickListener { presenter().ignoreInvite() }
        tvChat.setOnClickListener { presenter().chatInvite() }
    }

    /**
     * Closes the screen 200 ms later, posted on the toolbar, rather than right away.
     */
    override fun onIgnore() {
        toolbar.postDelayedIfAttached({
            finish()
        }, 200)
    }

    override fun showProgress() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog(this)
        }
        progressDialog?.show()
    }

    /**
     * The response argument is not used; the chat opens with the inviter from currentInfo, which
     * may be null.
     */
    override fun startChat(model: FamilyInviteChatResp?) {
        val currentInfo = presenter().currentInfo()
        ChatActivity.launchWithUser(this,currentInfo?.user)
    }

    override fun createPresenter(): FamilyInviteDetailPresenter = FamilyInviteDetailPresenterImpl()
}
