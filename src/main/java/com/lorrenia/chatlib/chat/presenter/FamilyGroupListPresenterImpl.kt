package com.lorrenia.chatlib.chat.presenter

import analytics.AnalyticsTracker
import app.chat.FamilyGroupListPresenter
import app.chat.FamilyGroupListView
import chatapi.ChatApiClient
import com.lorrenia.chatlib.bean.FamilyGroupListBean
import com.lorrenia.chatlib.chat.component.FamilyGroupAdapter
import com.lorrenia.chatlib.chat.component.TipAdapter
import com.lorrenia.chatlib.inbox.InboxItemModel
import com.lorrenia.imsdk.entity.ChatTargetType
import model.ContestResponse
import network.ResponseCallback
import rx.RxSchedulers

/**
 * The family group list's presenter (FamilyGroupListActivity): the family's groups (the intent's "familyId") from
 * the server: the user's groups as conversation rows, the tip, and the groups offered to join or create; a join goes
 * to the server and the list loads again.
 */
class FamilyGroupListPresenterImpl(view: FamilyGroupListView, private val pageName: String) : FamilyGroupListPresenter() {
    private var bean: FamilyGroupListBean? = null

    init {
        attachView(view)
    }

    private val familyId: String? get() = getIntent()?.getStringExtra("familyId")

    override fun refreshFamilyGroups() {
        getView()?.showLoading()
        load()
    }

    /** Loads the list again without the loading state (the page came back to the front). */
    override fun requestJoinFamily() = load()

    /** Joins the group [userId] names (a row's join button), then loads the list again. */
    override fun loadFamilyGroups(userId: String?) {
        if (userId.isNullOrEmpty()) return
        AnalyticsTracker.getInstance().logClick(pageName, "join_group", null, mapOf("group_id" to userId))
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(model: ContestResponse?) = refreshFamilyGroups()

            override fun onApiError(code: Int, message: String?) {
                getView()?.showFamilyName(message.orEmpty())
            }

            override fun onNetError(tr: Throwable) {
                getView()?.onLoadFailed()
            }
        }
        ChatApiClient.getService().joinGroup(userId).compose(RxSchedulers.ioToMain()).subscribe(callback)
        addDisposable(callback.disposable())
    }

    override fun getPopupItem(): FamilyGroupListBean.PopupItem? = bean?.popup

    private fun load() {
        val id = familyId ?: return
        val callback = object : ResponseCallback<FamilyGroupListBean>() {
            override fun onSuccess(model: FamilyGroupListBean?) {
                bean = model
                val rows = models(model)
                if (rows.isEmpty()) getView()?.showEmptyView() else getView()?.showGroupList(rows)
            }

            override fun onApiError(code: Int, message: String?) {
                getView()?.showFamilyName(message.orEmpty())
            }

            override fun onNetError(tr: Throwable) {
                getView()?.onLoadFailed()
            }
        }
        ChatApiClient.getService().getFamilyGroups(id).compose(RxSchedulers.ioToMain()).subscribe(callback)
        addDisposable(callback.disposable())
    }

    /** The user's groups (each a group conversation with its group), the tip, then the groups offered. */
    private fun models(model: FamilyGroupListBean?): List<Any> {
        val rows = ArrayList<Any>()
        model?.groups?.forEach { group ->
            val targetId = group.groupId?.toLongOrNull() ?: return@forEach
            rows += InboxItemModel.ConversationModel(targetId, ChatTargetType.GROUP).apply {
                conversationId = "group_$targetId"
                title = group.groupName
                avatar = group.image
                subtitle = group.description
                conversationInfo = group
            }
        }
        model?.tip?.takeIf { it.isNotEmpty() }?.let { rows += TipAdapter.TipModel(it) }
        model?.smallGroups?.forEach { rows += FamilyGroupAdapter.FamilyGroupItem(it) }
        return rows
    }
}
