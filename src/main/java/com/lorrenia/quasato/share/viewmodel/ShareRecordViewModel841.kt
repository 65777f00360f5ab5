/*
 * Loads the data a share screen needs for a recording: a recommended family, a chorus card preview
 * and a list of recommended communities. Each fetch builds its own SimpleRepo around a
 * SimpleBaseRequest, runs it inside a flow on Dispatchers.IO, parses the JSON with Gson and passes
 * the parsed model to the caller's callback. Joining a community goes through BaseViewModel's
 * launch with a CommunityJoinRepository, and the outcome is reported by toast and an event. Record
 * activity configuration comes from an RxJava call and is exposed through recordActivityLiveData.
 * The fetches share no state, so they can be called in any order, and each call starts its own
 * collection in viewModelScope.
 */
package com.lorrenia.quasato.share.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.RetrofitHelper
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.share.CommunityRemoveOrBlockMembersHelper
import com.lorrenia.quasato.share.model.BuddyShareCardConfig
import com.lorrenia.quasato.share.model.CommunityJoinStatusEvent
import com.lorrenia.quasato.share.model.CommunityPopularListRsp
import com.lorrenia.quasato.share.model.ShareRecordRecommendFamilyModel
import com.lorrenia.quasato.share.network.CommunityJoinRepository
import com.lorrenia.quasato.shared.models.bean.RecordActivityData
import com.lorrenia.quasato.shared.resource.R
import events.EventDispatcher
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ShareRecordViewModel841 : BaseViewModel() {
    /**
     * The path is relative and keeps its brace placeholders as written; nothing in this class
     * fills them in.
     */
    private fun recommendFamilyUrl(): String {
        return "/api/v17/android/{flavor}/{language}/phone/{density}/family/recommend/after-publish"
    }

    /**
     * The record id is sent through the request's params block, while the other two endpoints put
     * their values in the query string.
     */
    private fun recordIdParams(recordId: String): Pair<String, String> {
        return "record_id" to recordId
    }

    /**
     * The query is built by plain concatenation, so mediaType "video" with subMediaType 2 gives
     * "...chorus-card-preview?media_type=video&sub_media_type=2", and a null mediaType appears as
     * the text "null".
     */
    private fun chorusCardPreviewUrl(mediaType: String?, subMediaType: Int): String {
        return  "/api/v17/android/{flavor}/{language}/phone/{density}/recordings/chorus-card-preview" + "?media_type=" + mediaType +  "&sub_media_type=" + subMediaType
    }

    /**
     * A null recordId is appended as the literal text "null", giving "?recording_id=null".
     */
    private fun communityRecommendUrl(recordId: String?): String {
        return "/api/v17/android/{flavor}/{language}/phone/{density}/community/record-recommend-community" +  "?recording_id=" + recordId
    }

    fun fetchRecommendFamily(recordId: String?, success: (ShareRecordRecommendFamilyModel) -> Unit) {
        // A null id returns before any request is built, so the callback is never invoked.
        recordId ?: return

        val repo = object : SimpleRepo<ShareRecordRecommendFamilyModel>() {
        }.apply {
            req = object : SimpleBaseRequest() {
                init {
                    url {
                        recommendFamilyUrl()
                    }
                    params {
                        recordIdParams(recordId)
                    }
                }
            }
        }
        flow {
            // This runs on Dispatchers.IO because of the flowOn below, and the returned JSON text
            // is parsed on the next lines.
            val json = repo.execute(repo.req)
            // A response that cannot be parsed ends the flow with a JsonSyntaxException
            val response = runCatching {
                // A Gson exception and a null result both become null through getOrNull and reach
                // the throw. Gson returns null for empty input.
                Gsons.get().fromJson(json, ShareRecordRecommendFamilyModel::class.java)
            }.getOrNull() ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                val error = ErrorMapper.parse(it)
                // "-3" marks a cancelled request
                if (error.first == "-3") RspResult.Cancel() else RspResult.Failure(error)
            }
            .onEach {
                // The callback runs on viewModelScope's dispatcher, the main thread, because
                // flowOn only moves the stages above it.
                success(RspResult.Success(it).value)
            }
            .catch {
                val error = ErrorMapper.parse(it)
                if (error.first == "-3") RspResult.Cancel() else RspResult.Failure(error)
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * This uses the same pipeline as fetchRecommendFamily, but with no null guard: a null
     * mediaType still produces a request.
     */
    fun getBuddyCardInfo(mediaType: String?, subMediaType: Int, success: (BuddyShareCardConfig) -> Unit) {
        val repo = object : SimpleRepo<BuddyShareCardConfig>() {
        }.apply {
            req = object : SimpleBaseRequest() {
                init {
                    url {
                        chorusCardPreviewUrl(mediaType, subMediaType)
                    }
                }
            }
        }
        flow {
            val json = repo.execute(repo.req)
            val response = runCatching {
                Gsons.get().fromJson(json, BuddyShareCardConfig::class.java)
            }.getOrNull() ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                val error = ErrorMapper.parse(it)
                if (error.first == "-3") RspResult.Cancel() else RspResult.Failure(error)
            }
            .onEach {
                success(RspResult.Success(it).value)
            }
            .catch {
                val error = ErrorMapper.parse(it)
                if (error.first == "-3") RspResult.Cancel() else RspResult.Failure(error)
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * This uses the same pipeline as fetchRecommendFamily, but a null recordId still sends a
     * request, with "null" in the query.
     */
    fun getCommunitiesInfo(recordId: String?, success: (CommunityPopularListRsp) -> Unit) {
        val repo = object : SimpleRepo<CommunityPopularListRsp>() {
        }.apply {
            req = object : SimpleBaseRequest() {
                init {
                    url {
                        communityRecommendUrl(recordId)
                    }
                }
            }
        }
        flow {
            val json = repo.execute(repo.req)
            val response = runCatching {
                Gsons.get().fromJson(json, CommunityPopularListRsp::class.java)
            }.getOrNull() ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }
            .flowOn(Dispatchers.IO)
            .catch {
                val error = ErrorMapper.parse(it)
                if (error.first == "-3") RspResult.Cancel() else RspResult.Failure(error)
            }
            .onEach {
                success(RspResult.Success(it).value)
            }
            .catch {
                val error = ErrorMapper.parse(it)
                if (error.first == "-3") RspResult.Cancel() else RspResult.Failure(error)
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun joinCommunity(cId: Long, title: String) {
        // BaseViewModel's launch runs the join request; its error branch shows the second element
        // of the error result as the toast text.
        launch(
            source = CommunityJoinRepository(cId),
            error = { result ->
                ToastUtils.show(result.second)
            },
            success = { response ->

                if (response?.isSuccess() == true) {
                    // On success the server's error message is preferred as the toast text, and
                    // R.string.tc is used only when that message is absent.
                    ToastUtils.show(response.error?.message ?: ResourceUtils.getString(R.string.tc))

                    // cId is dropped from CommunityRemoveOrBlockMembersHelper only after a
                    // successful join, before listeners hear of it through the event below.
                    CommunityRemoveOrBlockMembersHelper.remove(cId)

                    // Only the success branch posts a CommunityJoinStatusEvent, with the flag true
                    // and the caller's title.
                    EventDispatcher.getInstance().post(
                        CommunityJoinStatusEvent(cId,  true, title)
                    )
                } else {
                    // This branch covers both a null response and one whose isSuccess() is not
                    // true.
                    ToastUtils.show(response?.error?.message ?: ResourceUtils.getString(R.string.mb))
                }
            }
        )
    }


    /**
     * Written only by loadRecordActivityConfig and exposed read-only through
     * recordActivityLiveData.
     */
    private val mutableRecordActivityData = MutableLiveData<RecordActivityData>()
    val recordActivityLiveData: LiveData<RecordActivityData> = mutableRecordActivityData

    fun loadRecordActivityConfig() {
        // Both subscription and observation stay on the io scheduler, which is why the value is
        // delivered with postValue instead of setValue.
        RetrofitHelper.apiService().getRecordAcConfig("publish_record")
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ result ->
                result.cardConfig?.let {
                    // A null cardConfig leaves the LiveData's previous value unchanged.
                    mutableRecordActivityData.postValue(it)
                }
            }) { t ->
            }
            ?.let { addDispose(it) }
    }

}
