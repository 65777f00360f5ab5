package com.lorrenia.chatlib.chat.presenter

import android.content.Context
import api.ChatApi
import chatapi.ChatApiClient
import com.lorrenia.chatlib.bean.request.InviteGroupRequest
import com.lorrenia.chatlib.chat.component.FamilyMemberAdapter
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.general.bean.FamilyMember
import com.lorrenia.quasato.user.UserManager
import event.GroupMembersChangedEvent
import event.InviteSentEvent
import io.reactivex.Observable
import network.ResponseCallback
import rx.EventBus
import rx.RxSchedulers
import com.lorrenia.quasato.general.bean.FamilySimpleUserModel

/** The family group members page (FamilyGroupMembersAggregateFragment): its list and the loading shown while it sends. */
interface FamilyGroupMembersView : PageView {
    fun hideLoading()

    fun finish()
}

/**
 * The members a family group page lists and how each starts checked. The create page ([CREATE])
 * lists the family's members, all checked for a chat group (groupType 2), the admins for an
 * admins' group (1), the current user locked; the invite page ([INVITE]) the family's members,
 * none checked; the remove page the group's members ([targetId]), none checked.
 */
class FamilyGroupMembersHelper(
    private val pageName: String,
    private val groupType: Int,
    private val familyId: String?,
    private val targetId: String?,
    private val listener: Listener
) : PageDataSource<Any> {

    interface Listener {
        /** Whether the create page sends the members left out (all were checked). */
        fun onRefreshStateChanged(needRefresh: Boolean)
    }

    fun onSelectAll(selected: Boolean) = listener.onRefreshStateChanged(selected)

    override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> {
        if (familyId.isNullOrEmpty()) {
            val groupId = targetId?.toLongOrNull() ?: return Observable.just(PagedResponse())
            val service = ChatApi.apiClient.service()
            return (if (isFirst) service.getNoFamilyGroupMember(groupId) else service.getNoFamilyGroupMemberMore(url))
                .map { page ->
                    PagedResponse<Any>().apply {
                        callback = page.callback
                        items = page.items.orEmpty().map { member ->
                            FamilyMember(user = FamilySimpleUserModel().apply {
                                userID = member.id
                                name = member.stageName
                                avatar = member.profileImage
                            })
                        }
                    }
                }
        }
        val service = ChatApiClient.getService()
        return (if (isFirst || url == null) service.getFamilyMembers(familyId) else service.getFamilyMembersMore(url))
            .map { page -> PagedResponse<Any>().apply { callback = page.callback; items = page.items } }
    }

    fun toModel(item: Any): Any? {
        val member = item as? FamilyMember ?: return null
        val self = member.user?.userID == UserManager.getCurrentUserId()
        member.selectState = when {
            pageName != CREATE -> 0
            self -> 2
            groupType == 2 || member.role?.isAdmin == true -> 1
            else -> 0
        }
        return FamilyMemberAdapter.FamilyMemberModel(member)
    }

    companion object {
        const val CREATE = "chat_page_family_group_create_list"
        const val INVITE = "chat_page_family_group_invite_list"
    }
}

/**
 * The family group members page's presenter: lists the members through [helper], and sends the
 * checked ones: invited into the group (`chat/group/<id>/invite`), taken out of it
 * (`chat/group/<id>/leave`), or a new family group (`family/<id>/chat-groups/create`, a guessed
 * path); the page closes once the server takes them.
 */
class FamilyGroupMembersPresenter(
    context: Context?,
    private val pageName: String,
    private val familyId: String?,
    helper: FamilyGroupMembersHelper
) : PagePresenter<Any, FamilyGroupMembersView>(helper, helper::toModel) {

    override fun getViewClass(): Class<*> = FamilyGroupMembersView::class.java

    fun inviteMembers(groupId: String, ids: List<String>) =
        send(ChatApi.apiClient.service().inviteGroup(groupId, InviteGroupRequest(ids, true))) {
            EventBus.getDefault().post(InviteSentEvent())
        }

    fun removeMembers(groupId: String, ids: List<String>) =
        send(ChatApi.apiClient.service().leaveGroup(groupId, MapUtils.create("members", ids))) {
            EventBus.getDefault().post(GroupMembersChangedEvent(groupId, ids))
        }

    fun createGroup(mode: Int, ids: List<String>, groupType: Int) =
        send(ChatApiClient.getService().createFamilyGroup(familyId,
            mapOf("mode" to mode, "user_ids" to ids, "group_type" to groupType))) {}

    private fun <T : Any> send(request: Observable<T>, done: () -> Unit) {
        getMvpView()?.showLoading()
        val callback = object : ResponseCallback<T>() {
            override fun onSuccess(result: T) {
                getMvpView()?.hideLoading()
                done()
                getMvpView()?.finish()
            }

            override fun onError(code: Int, message: String?) {
                getMvpView()?.hideLoading()
                message?.let { showShort(it) }
            }

            override fun onNetError(tr: Throwable) {
                getMvpView()?.hideLoading()
            }
        }
        request.compose(RxSchedulers.ioToMain()).subscribe(callback)
        addDisposable(callback.disposable())
    }
}
