/*
 * Drives creating or editing a community: a creation-eligibility check, a cover image upload and
 * the final create-or-change request. Both network calls follow one pattern. A new anonymous
 * SimpleRepo runs a SimpleBaseRequest inside a flow on Dispatchers.IO, Gson parses the JSON, and
 * errors go through mapError, where code "-3" counts as cancellation. The flows are launched in
 * viewModelScope. The check result is published through LiveData, while upload and create outcomes
 * go only to caller-supplied lambdas.
 */
package com.seldarel.community.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seldarel.community.bean.CommunityCheckCreateResult
import com.seldarel.community.bean.CommunityCreateSocialResult
import com.seldarel.community.bean.CommunityCreateSocialRuleParams
import com.seldarel.community.bean.CommunitySocialRuleBean
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper.mapError
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import com.google.gson.JsonSyntaxException
import network.HttpMethod
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import rxutil.RxSchedulers
import uploader.UploadBiz
import uploader.UploadManager
import uploadtask.UploadListener
import uploadtask.TaskCompletionInfo
import uploadpolicy.UploadPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import java.io.IOException

class CommunityCreateSocialViewModel : BaseViewModel() {

    /**
     * Mutable backing field, exposed read-only through checkResult so that only this ViewModel can
     * post to it.
     */
    private val checkResultData = MutableLiveData<CommunityCheckCreateResult>()

    val checkResult: LiveData<CommunityCheckCreateResult>
        get() = checkResultData

    /**
     * Only the failure branches of checkCreateCondition post here; uploadCover reports solely
     * through its lambdas.
     */
    private val uploadCoverResultData = MutableLiveData<String>()

    val uploadCoverResult: LiveData<String>
        get() = uploadCoverResultData

    // 检查是否满足创建条件
    fun checkCreateCondition() {
        // A fresh repo and request are built on each call, so repeated checks share no request
        // state.
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { CHECK_CREATE_PATH }
        repo.req = request
        flow {
            val json = repo.execute(repo.req)
            val gson = Gsons.gson()
            // runCatching turns any Gson exception, or a null result such as the one fromJson
            // returns for an empty body, into a single JsonSyntaxException for the catch below.
            val response = runCatching {
                gson.fromJson(json, CommunityCheckCreateResult::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                val pair = mapError(e)
                // 错误码 "-3" 视为取消
                if (pair.first == "-3") {
                    // On cancellation nothing is posted, so checkResult keeps whatever value it
                    // held before.
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(pair).p
                    uploadCoverResultData.postValue(ResourceUtils.getString(R.string.mb))
                }
            }
            .onEach {
                // flowOn affects only the upstream, so this block runs in the collector's context;
                // postValue delivers the parsed object to observers on the main thread.
                val value = RspResult.Success(it).value
                checkResultData.postValue(value)
            }
            .catch { e ->
                val pair = mapError(e)
                // This second catch only sees exceptions thrown inside onEach, because the first
                // catch has already absorbed every upstream error.
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    RspResult.Failure(pair).p
                    uploadCoverResultData.postValue(ResourceUtils.getString(R.string.mb))
                }
            }
            .onCompletion {
                // onCompletion runs after normal completion and also after an error has been
                // handled by a catch.
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so this
     * upload is not tied to viewModelScope.
     */
    @SuppressLint("CheckResult")
    fun uploadCover(
        coverLocalPath: String,
        uploadCoverStart: () -> Unit,
        uploadCoverSuccess: (url: String) -> Unit,
        uploadCoverFailure: (msg: String) -> Unit
    ) {
        // Invoked synchronously on the caller's thread, before the upload is subscribed.
        uploadCoverStart()

        // Starts with uploadType 1. uploadCoverFile may call itself once with type 2 using the
        // same emitter, so subscribers get exactly one URL or one error.
        Observable.create<String> { emitter ->
            uploadCoverFile(emitter, coverLocalPath, 1)
        }.compose(RxSchedulers.applySchedulers())
            .subscribe({
                uploadCoverSuccess(it)
            }, {
                // A throwable without a message yields an empty string; the errors raised below
                // carry "uploadUrl is null" or "file upload failed".
                uploadCoverFailure(it.message ?: "")
            })
    }

    private fun uploadCoverFile(
        emitter: ObservableEmitter<String>,
        filePath: String,
        uploadType: Int
    ) {
        // fileType is always "image/jpeg", whatever the file at filePath actually contains.
        val fileInfo = FileInfo(
            bizName = UploadBiz.COMMUNITY_PHOTO.bizName,
            filePath = filePath,
            fileType = "image/jpeg",
            uploadType = uploadType,
        )
        UploadManager.upload(fileInfo, object : UploadListener {
            override fun onProgress(fileId: Long, currentSize: Long, totalSize: Long) {
                // 不处理上传进度
            }

            // Even a successful type 1 upload is redone as type 2 when
            // UploadPolicy.needReupload(true) says so; a type 2 success passes false.
            override fun onSuccess(fileId: Long, pulseTaskCompletionInfo: TaskCompletionInfo?) {
                // 传输完成
                if (UploadPolicy.needReupload(uploadType == 1)) {
                    // 以 uploadType 2 重新上传
                    uploadCoverFile(emitter, filePath, 2)
                } else {
                    // 上传成功，读取文件地址
                    val url = UploadManager.getUploadUrl(fileId)
                    // A missing or blank URL counts as a failure even though the transfer itself
                    // succeeded.
                    if (url.isNullOrBlank()) {
                        emitter.onError(IOException("uploadUrl is null"))
                    } else {
                        // onNext followed by onComplete makes the Observable single-valued.
                        emitter.onNext(url)
                        emitter.onComplete()
                    }
                }
            }

            // A type 1 failure retries once as type 2, and a type 2 failure ends the stream.
            // errorCode and errorInfo are not passed to the caller.
            override fun onFailure(
                fileId: Long,
                errorCode: Int,
                errorInfo: String?,
                pulseTaskCompletionInfo: TaskCompletionInfo?
            ) {
                // 上传失败
                if (uploadType == 1) {
                    // 以 uploadType 2 重新上传
                    uploadCoverFile(emitter, filePath, 2)
                } else {
                    emitter.onError(IOException("file upload failed"))
                }
            }
        })
    }

    /**
     * socialId selects the endpoint. Non-null edits an existing community via change-info with an
     * "id" param; null creates one via info with a "reason" param. Both paths then send the same
     * cover, title, type, desc and two rule lists.
     */
    fun createSocial(
        socialId: Long?,
        coverUrl: String,
        title: String,
        type: Int,
        desc: String,
        reason: String?,
        reasonForbidList: List<CommunitySocialRuleBean>,
        reasonPromoteList: List<CommunitySocialRuleBean>,
        createStart: () -> Unit,
        createSuccess: (info: CommunityCreateSocialResult) -> Unit,
        createFailure: (msg: String) -> Unit
    ) {
        createStart()
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        // POST is set only here; checkCreateCondition leaves the request's mode at whatever
        // SimpleBaseRequest defaults to.
        request.reqMode { REQUEST_METHOD }
        if (socialId != null) {
            request.url { INFO_CHANGE_PATH }
            request.params { buildIdParam(socialId) }
        } else {
            request.url { INFO_PATH }
            request.params { buildReasonParam(reason) }
        }

        // Each params lambda supplies one key/value pair built by the helpers at the bottom.
        request.params { buildCoverParam(coverUrl) }
        request.params { buildTitleParam(title) }
        request.params { buildTypeParam(type) }
        request.params { buildDescParam(desc) }
        request.params { buildReasonForbidParam(reasonForbidList) }
        request.params { buildReasonPromoteParam(reasonPromoteList) }
        repo.req = request
        flow {
            val json = repo.execute(repo.req)
            val gson = Gsons.gson()
            val response = runCatching {
                gson.fromJson(json, CommunityCreateSocialResult::class.java)
            }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                val pair = mapError(e)
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    // Only the message part of the mapped pair reaches the caller; the error code
                    // is dropped.
                    createFailure(p.second)
                }
            }
            .onEach {
                val value = RspResult.Success(it).value
                // createSuccess runs in the collector's context, which is viewModelScope's main
                // dispatcher, not IO.
                createSuccess(value)
            }
            .catch { e ->
                val pair = mapError(e)
                // If createSuccess throws, this catch maps that exception and calls createFailure
                // after the success callback has already started.
                if (pair.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val p = RspResult.Failure(pair).p
                    createFailure(p.second)
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope)
            .start()
    }

    private fun buildCoverParam(cover: String) = "cover" to cover

    private fun buildTitleParam(title: String) = "title" to title

    private fun buildTypeParam(type: Int) = "type" to type

    private fun buildDescParam(desc: String) = "desc" to desc

    /**
     * A null reason is sent as an empty string rather than omitted.
     */
    private fun buildReasonParam(reason: String?) = "reason" to (reason ?: "")

    private fun buildIdParam(id: Long) = "id" to id

    /**
     * Each rule becomes a params object with nulls defaulted; for example, ruleId null and
     * ruleDesc "spam" become (0, "spam"). An empty list is sent as an empty list.
     */
    private fun buildReasonForbidParam(list: List<CommunitySocialRuleBean>) = "reason_forbid_list" to
            list.map { CommunityCreateSocialRuleParams(it.ruleId ?: 0, it.ruleDesc ?: "") }

    private fun buildReasonPromoteParam(list: List<CommunitySocialRuleBean>) = "reason_promote_list" to
            list.map { CommunityCreateSocialRuleParams(it.ruleId ?: 0, it.ruleDesc ?: "") }

    companion object {
        private val REQUEST_METHOD = HttpMethod.POST
        /**
         * The {flavor}, {language} and {density} placeholders are kept literally in the path
         * constant.
         */
        private const val CHECK_CREATE_PATH =
            "/api/v17/android/{flavor}/{language}/phone/{density}/community/create/check"
        private const val INFO_CHANGE_PATH =
            "/api/v17/android/{flavor}/{language}/phone/{density}/community/change-info"
        private const val INFO_PATH =
            "/api/v17/android/{flavor}/{language}/phone/{density}/community/info"
    }
}
