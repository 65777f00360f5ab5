/*
 * Backs a community home screen: it loads the community detail and banner data, and lets the user
 * join or leave the community or its chat group. loadData stores the parsed detail in detailInfo
 * and memberCount. joinCommunity and leaveCommunity change those two fields at once, publish the
 * result on joinState, then call loadData again so server values replace the local change. Screens
 * read errorMessage, detail and banner results from LiveData, while request outcomes are reported
 * to the user through toasts.
 */
package com.seldarel.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.seldarel.community.bean.CommunityDetailInfo
import com.seldarel.community.bean.CommunityDetailRes
import com.seldarel.community.bean.CommunityOfficialRes
import com.seldarel.community.network.CommunityJoinChatGroupRepository
import com.seldarel.community.network.CommunityLeaveRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.toErrorPair
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.share.CommunityRemoveOrBlockMembersHelper
import com.lorrenia.quasato.share.model.CommunityJoinStatusEvent
import com.lorrenia.quasato.share.network.CommunityJoinRepository
import com.lorrenia.quasato.shared.resource.R
import eventbus.AppEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class CommunityHomeViewModel : BaseViewModel() {
    /**
     * Set only by loadData when a request or parse fails for a reason other than cancellation;
     * loadOfficialData failures never reach it.
     */
    private val errorMessage = MutableLiveData<String>()
    val errorMessageLiveData: LiveData<String> = errorMessage

    private val detailData = MutableLiveData<CommunityDetailRes>()
    val detailLiveData: LiveData<CommunityDetailRes> = detailData
    /**
     * Null until the first successful loadData, so every detailInfo?. update in the join and leave
     * handlers does nothing before then. Each reload replaces the object, and joins or leaves
     * change the current one in place.
     */
    var detailInfo: CommunityDetailInfo? = null
    /**
     * Long copy of detailInfo.memberCount, reset on every reload. The join and leave handlers
     * change it locally and write it back as Int.
     */
    var memberCount: Long = 0
        private set

    /**
     * A SharedFlow with no replay, so a value emitted while nothing collects is lost. In each
     * pair, first tells whether the user is now a member and second is a rank or a member count.
     */
    private val joinStateFlow = MutableSharedFlow<Pair<Boolean, Long>>()
    val joinState: SharedFlow<Pair<Boolean, Long>> = joinStateFlow.asSharedFlow()

    private val officialData = MutableLiveData<CommunityOfficialRes>()
    val officialLiveData: LiveData<CommunityOfficialRes> = officialData

    private val memberCountData = MutableLiveData<Long>()
    val memberCountLiveData: LiveData<Long> = memberCountData

    /**
     * Gives the last value that has reached the LiveData; postValue is delivered later, so a fresh
     * load may not be visible yet.
     */
    fun getDetail() = detailData.value

    /**
     * activityId must be null or numeric, because toLong() throws before any request is made.
     */
    fun joinCommunity(cId: Long, activityId: String?) {
        launch(
            CommunityJoinRepository(cId, activityId?.toLong()),
            error = { pair ->
                ToastUtils.show(pair.second)
            },
            success = { rsp ->
                if (rsp == null || !rsp.isSuccess()) {
                    // A server-supplied error message takes priority over the generic failure
                    // text.
                    val message = rsp?.error?.message
                        ?: ResourceUtils.getString(R.string.request_failed)
                    ToastUtils.show(message)
                } else {
                    // Even on success, any message from the server replaces the stock success
                    // text.
                    val message = rsp.error?.message
                        ?: ResourceUtils.getString(R.string.community_join_success)
                    ToastUtils.show(message)
                    detailInfo?.isJoin = true
                    // Example: with memberCount 41 it becomes 42, and the emitted pair is (true,
                    // joinRankNo) if the server sent a rank, else (true, 42).
                    memberCount++
                    detailInfo?.memberCount = memberCount.toInt()
                    joinStateFlow.emit(
                        Pair(
                            first = true,
                            second = (rsp.joinRankNo ?: memberCount)
                        )
                    )
                    // Starts an asynchronous reload whose result overwrites detailInfo and
                    // memberCount with server values.
                    loadData(cId)
                    CommunityRemoveOrBlockMembersHelper.remove(cId)
                    // The event takes cId and title from detailInfo, not from the cId parameter,
                    // so both are null if no detail has loaded.
                    AppEventBus.getInstance().post(
                        CommunityJoinStatusEvent(
                            detailInfo?.cId,
                            true,
                            detailInfo?.title
                        )
                    )
                }
            }
        )
    }

    fun joinCommunityChatGroup() {
        // Returns silently unless detailInfo holds a chat group id and a community id that are
        // both present and non-zero.
        val groupId = detailInfo?.chatInfo?.chatGroupId ?: return
        if (groupId == 0L) return
        val cId = detailInfo?.cId ?: return
        if (cId == 0L) return

        launch(
            CommunityJoinChatGroupRepository(groupId, cId),
            error = { pair ->
                val message = if (pair.second.isNullOrEmpty()) {
                    ResourceUtils.getString(R.string.request_failed)
                } else {
                    pair.second
                }
                ToastUtils.show(message)
            },
            success = { rsp ->
                if (rsp?.isSuccess() == true) {
                    // Marks membership locally; no reload follows, so it stays only in this
                    // detailInfo object.
                    detailInfo?.chatInfo?.selfInGroup = 1
                    memberCountData.postValue(detailInfo?.chatInfo?.chatGroupId)
                    ToastUtils.show(ResourceUtils.getString(R.string.community_join_chat_group_success))
                } else {
                    val message = rsp?.error?.message
                        ?: ResourceUtils.getString(R.string.request_failed)
                    ToastUtils.show(message)
                }
            }
        )
    }

    /**
     * The toast comes before the success check, so it shows for every response that reaches the
     * success block.
     */
    fun leaveCommunity(cId: Long) {
        launch(
            CommunityLeaveRepository(cId),
            error = { pair ->
                ToastUtils.show(pair.second)
            },
            success = { rsp ->
                val message = rsp?.error?.message
                    ?: ResourceUtils.getString(R.string.community_leave_success)
                ToastUtils.show(message)
                if (rsp != null && rsp.isSuccess()) {
                    detailInfo?.isJoin = false
                    // Example: 42 becomes 41, and the emitted pair is (false, 41), because leaving
                    // has no rank to report.
                    memberCount--
                    detailInfo?.memberCount = memberCount.toInt()
                    joinStateFlow.emit(Pair(first = false, second = memberCount))
                    loadData(cId)
                    AppEventBus.getInstance().post(
                        CommunityJoinStatusEvent(
                            detailInfo?.cId,
                            false,
                            detailInfo?.title
                        )
                    )
                }
            }
        )
    }

    fun loadData(cid: Long) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            req = object : SimpleBaseRequest() {}.apply {
                // The path keeps its brace placeholders exactly as written; the community id goes
                // in the community_id parameter.
                url { "/api/v17/android/{flavor}/{language}/phone/{density}/community/detail" }
                params { "community_id" to cid }
            }
        }

        flow<CommunityDetailRes> {
            // The request and parsing run on Dispatchers.IO through flowOn. A non-String result
            // fails the cast, and the resulting exception reaches the first catch.
            val json = repo.execute(repo.req) as String
            // A parse exception or a null result is turned into one JsonSyntaxException, so both
            // take the same error path.
            val response = runCatching {
                Gsons.getDefault().fromJson(json, CommunityDetailRes::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { error ->
                val pair = error.toErrorPair()
                // "-3" marks a cancelled request
                if (pair.first == "-3") {
                    // Cancellations leave errorMessage unchanged.
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    errorMessage.postValue(p.second)
                }
            }
            .onEach { response ->
                val value = RspResult.Success(response).value
                detailInfo = value.communityInfo
                // A missing member count becomes 0.
                memberCount = (detailInfo?.memberCount ?: 0).toLong()
                // postValue lets this run on any thread; if several values are posted before
                // delivery, observers see only the latest.
                detailData.postValue(value)
            }
            .catch { error ->
                val pair = error.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    errorMessage.postValue(p.second)
                }
            }
            .onCompletion {
                // onCompletion runs after success, failure or cancellation alike.
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Uses the same request-and-parse pipeline as loadData but for banner data, and fills only
     * officialLiveData. Failures are mapped but not published, so observers see nothing when the
     * load fails.
     */
    fun loadOfficialData(cid: Long) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            req = object : SimpleBaseRequest() {}.apply {
                url { "/api/v17/android/{flavor}/{language}/phone/{density}/community/detail/banner" }
                params { "community_id" to cid }
            }
        }

        flow<CommunityOfficialRes> {
            val json = repo.execute(repo.req) as String
            val response = runCatching {
                Gsons.getDefault().fromJson(json, CommunityOfficialRes::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch { error ->
                val pair = error.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(pair).p
                }
            }
            .onEach { response ->
                officialData.postValue(RspResult.Success(response).value)
            }
            .catch { error ->
                val pair = error.toErrorPair()
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(pair).p
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }
}
