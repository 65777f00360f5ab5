/*
 * Loads a community's chat members as checkable rows, and sends requests to create a chat group or
 * to invite members, publishing each outcome through LiveData. Each public method raises a loading
 * flag and builds a fresh request and repo. It runs the call inside a flow on Dispatchers.IO,
 * parses the JSON reply with Gson, and collects in viewModelScope, so LiveData values are set on
 * the main thread. Member loading reports errors through errorMessage, while group creation and
 * invitation show toasts and share the createChatGroupLoading flag. Calls share no state apart
 * from these LiveData fields.
 */
package com.lorrenia.chatlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.lorrenia.chatlib.create.CommunityMemberWithCheckComponent
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.NoBody
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import network.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class CommunityMemberWithCheckViewModel : BaseViewModel() {

    /**
     * Always replaced with a new list, possibly empty, by updateMemberList, and observers that
     * subscribe late still receive the latest value.
     */
    private val memberListData = MutableLiveData<List<Any>>()
    val memberList: LiveData<List<Any>> = memberListData

    private val memberListLoadingData = MutableLiveData<Boolean>()
    val memberListLoading: LiveData<Boolean> = memberListLoadingData

    /**
     * Receives the message part of a mapped error from getMemberList, which may be null or empty
     * because nothing checks it before it is set.
     */
    private val errorMessageData = MutableLiveData<String>()
    val errorMessage: LiveData<String> = errorMessageData

    /**
     * Both createChatGroup and sendInvitation drive this flag, so an observer cannot tell which of
     * the two requests is in progress.
     */
    private val createChatGroupLoadingData = MutableLiveData<Boolean>()
    val createChatGroupLoading: LiveData<Boolean> = createChatGroupLoadingData

    private val createChatGroupResultData = MutableLiveData<CommunityCreateGroupResult>()
    val createChatGroupResult: LiveData<CommunityCreateGroupResult> = createChatGroupResultData

    /**
     * Set only when an invitation succeeds, and the NoBody value carries nothing: observers react
     * to the update itself.
     */
    private val inviteResultData = MutableLiveData<NoBody>()
    val inviteResult: LiveData<NoBody> = inviteResultData

    private class CreateChatGroupRequest : SimpleBaseRequest()

    private class CreateChatGroupRepo : SimpleRepo<SimpleRepo.Resp>()

    private class GetMemberListRequest : SimpleBaseRequest()

    private class GetMemberListRepo : SimpleRepo<SimpleRepo.Resp>()

    private class SendInvitationRequest : SimpleBaseRequest()

    private class SendInvitationRepo : SimpleRepo<SimpleRepo.Resp>()

    /**
     * Turns each result item into a CheckableMember, mapping userID to name and stageName to
     * displayName. If items is null the map is skipped and an empty list is published, so the
     * screen is cleared rather than left showing the previous members.
     */
    private fun updateMemberList(result: CommunityMemberWithCheckResult) {
        val list = arrayListOf<Any>()

        result.items?.map {
            CommunityMemberWithCheckComponent.CheckableMember().apply {
                this.name = it.userID
                this.displayName = it.stageName
                this.avatarUrl = it.avatar
                // Members already in the group, and the current user, are pre-checked and locked
                this.checked = it.groupIn == 1 || UserManager.isCurrentUser(it.userID)
                // Example: a member with groupIn 0 who is not the current user ends up unchecked
                // and enabled, while a member with groupIn 1 gets both flags set to true.
                this.disabled = it.groupIn == 1 || UserManager.isCurrentUser(it.userID)
            }

        }?.let {
            list.addAll(it)
        }
        memberListData.value = list
    }

    /**
     * Posts community_id and the chosen member ids to the create endpoint. The flag is raised
     * first and lowered either on success or on a failure that is not a cancellation.
     */
    fun createChatGroup(communityId: Long, userIds: List<String>) {
        createChatGroupLoadingData.value = true
        val req = CreateChatGroupRequest().apply {
            url { "/api/v17/android/{flavor}/{language}/phone/{density}/community/chat/create" }
            reqMode { HttpMethod.POST }
            params { "community_id" to communityId }
            params { "members" to userIds }
        }
        val repo = CreateChatGroupRepo()
        repo.req = req

        flow {
            // execute runs on Dispatchers.IO because flowOn moves everything upstream of it there,
            // while the later operators run in viewModelScope on the main thread.
            val res = repo.execute(repo.req)
            // A parse failure is turned into null here and thrown just below as a
            // JsonSyntaxException, so it reaches the catch the same way a network error does.
            val body = runCatching { Gsons.getGson().fromJson(res, CommunityCreateGroupResult::class.java) }.getOrNull()

            if (body == null) throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(body)
        }.flowOn(Dispatchers.IO)
            .catch {
                // This first catch handles failures from the request or the parsing. The mapped
                // error is a pair whose first part is a code string and whose second part is a
                // message.
                val error = ErrorMapper.mapError(it)
                // "-3" marks a cancelled request
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    // On failure the mapped message is shown as a toast, falling back to the
                    // shared string mb when the message is null or empty.
                    RspResult.Failure(error).run {
                        createChatGroupLoadingData.value = false
                        ToastUtils.show(if (p.second.isNullOrEmpty()) ResourceUtils.getString(R.string.mb) else p.second)
                    }
                }
            }
            .onEach {
                createChatGroupLoadingData.value = false
                // Success stores the parsed result and shows the shared string Kb as a toast.
                createChatGroupResultData.value = RspResult.Success<CommunityCreateGroupResult>(it).value
                ToastUtils.show(ResourceUtils.getString(R.string.Kb))
            }
            .catch {
                // This second catch sees only exceptions thrown inside onEach above it, because
                // catch only handles what happens upstream of where it sits.
                val error = ErrorMapper.mapError(it)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error).run {
                        createChatGroupLoadingData.value = false
                        ToastUtils.show(if (p.second.isNullOrEmpty()) ResourceUtils.getString(R.string.mb) else p.second)
                    }
                }
            }
            .onCompletion {
                RspResult.Complete()
            }.launchIn(viewModelScope).start()
    }

    /**
     * Fetches a community's members with a GET request. Success feeds updateMemberList and lowers
     * the loading flag, while failure goes to errorMessage instead of a toast.
     */
    fun getMemberList(communityId: Long) {
        memberListLoadingData.value = true
        val req = GetMemberListRequest().apply {
            url { "/api/v17/android/{flavor}/{language}/phone/{density}/community/chat/members" }
            reqMode { HttpMethod.GET }
            params { "community_id" to communityId }
        }
        val repo = GetMemberListRepo()
        repo.req = req

        flow {
            val res = repo.execute(repo.req)
            val body = runCatching {
                Gsons.getGson().fromJson(
                    res,
                    CommunityMemberWithCheckResult::class.java
                )
            }.getOrNull()

            if (body == null) throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(body)
        }.flowOn(Dispatchers.IO)
            .catch {
                val error = ErrorMapper.mapError(it)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error).run {
                        memberListLoadingData.value = false
                        errorMessageData.value = p.second
                    }
                }
            }
            .onEach {
                memberListLoadingData.value = false
                // updateMemberList runs here on the collector's main thread, which is why it can
                // set memberListData.value directly.
                updateMemberList(RspResult.Success<CommunityMemberWithCheckResult>(it).value)
            }
            .catch {
                val error = ErrorMapper.mapError(it)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error).run {
                        memberListLoadingData.value = false
                        errorMessageData.value = p.second
                    }
                }
            }
            .onCompletion {
                RspResult.Complete()
            }.launchIn(viewModelScope).start()
    }

    /**
     * Posts the group, community and member ids to the invite endpoint, reusing the create-group
     * loading flag and the same toast strings as createChatGroup.
     */
    fun sendInvitation(groupId: Long, communityId: Long, userIds: List<String>) {
        createChatGroupLoadingData.value = true
        val req = SendInvitationRequest().apply {
            url { "/api/v17/android/{flavor}/{language}/phone/{density}/community/chat/invite" }
            reqMode { HttpMethod.POST }
            params { "community_id" to communityId }
            params { "group_id" to groupId }
            params { "members" to userIds }
        }
        val repo = SendInvitationRepo()
        repo.req = req

        flow {
            val res = repo.execute(repo.req)
            // A response without an error field carries no body
            if (!res.contains("error")) {
                val body = NoBody()
                emit(body)
            } else {
                // The check above is a plain substring test on the raw text, so "error" anywhere
                // in the reply takes this branch. A reply that still parses counts as success and
                // reaches onEach.
                val body = runCatching { Gsons.getGson().fromJson(res, NoBody::class.java) }.getOrNull()

                if (body == null) throw JsonSyntaxException("请求网络执行结果转化为object失败")
                emit(body)
            }
        }.flowOn(Dispatchers.IO)
            .catch {
                val error = ErrorMapper.mapError(it)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error).run {
                        createChatGroupLoadingData.value = false
                        ToastUtils.show(if (p.second.isNullOrEmpty()) ResourceUtils.getString(R.string.mb) else p.second)
                    }
                }
            }
            .onEach {
                createChatGroupLoadingData.value = false
                inviteResultData.value = RspResult.Success<NoBody>(it).value
                ToastUtils.show(ResourceUtils.getString(R.string.Kb))
            }
            .catch {
                val error = ErrorMapper.mapError(it)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(error).run {
                        createChatGroupLoadingData.value = false
                        ToastUtils.show(if (p.second.isNullOrEmpty()) ResourceUtils.getString(R.string.mb) else p.second)
                    }
                }
            }
            .onCompletion {
                RspResult.Complete()
            }.launchIn(viewModelScope).start()
    }
}
