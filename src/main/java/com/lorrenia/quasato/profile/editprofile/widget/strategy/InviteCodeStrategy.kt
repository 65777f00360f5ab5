/*
 * Provides an editable profile field for entering an invite code and submitting it to the server.
 * createView builds a text input whose change listener keeps inputCode and a length counter up to
 * date, and hasChanged compares inputCode with initialCode. save rejects a blank code, posts the
 * code, and parses the reply on the IO dispatcher. It reports cancel, failure, success and
 * completion through the callback, dismissing the dialog on each path.
 */
package com.lorrenia.quasato.profile.editprofile.widget.strategy

import android.content.Context
import android.view.View
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.mapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.guide.modle.CheckInviteCodeResp
import j90.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import mt0.ContainerBuilder
import mt0.EditTextBuilder
import mt0.RichTextBuilder
import nt0.f0_2
import nt0.g0_2
import nt0.h0_2
import nt0.i0_2
import nt0.l0_2
import nt0.m0_2

class InviteCodeStrategy(context: Context) : SimpleInputProfileStrategy(context) {
    /**
     * This private field is never reassigned here, so it stays empty: typing "AB" makes hasChanged
     * true, and clearing the input back to "" makes it false again.
     */
    private var initialCode = ""
    private var inputCode = ""
    override fun hasChanged() = initialCode != inputCode
    override fun createView(context: Context): View {
        return ContainerBuilder().apply {
            addChild {
                // The counter view is built before the edit text so that the onTextChanged lambda
                // can capture it.
                val textView = RichTextBuilder().build(context)
                val editText = EditTextBuilder().apply {
                    initialText { initialCode }
                    hint { R.string.cj0 }
                    maxLength { 20 }
                    firstCharFilter(l0_2.n)
                    onTextChanged {
                        //更新字数
                        textView.text = "${DeepLinkValidator.textLength(it)} / ${getMaxLength()}"
                        //更新数值
                        inputCode = it
                    }
                    inputFilter(m0_2.n)
                }.build(context)
                ContainerBuilder().apply {
                    layoutStyle(f0_2.n)
                    editMode(g0_2.n)
                    margins(h0_2.n)
                    decoration(i0_2.n)
                    addChild { editText }
                    addChild { textView }
                }.build(context)
            }
        }.build(context)
    }

    override fun getTitle(): String = ResourceUtils.getString(R.string.cj0)

    override fun save(scope: CoroutineScope, callback: (RspResult<Map<String, Any>>) -> Unit) {
        // A whitespace-only code also counts as blank; the method then shows a toast and returns
        // without ever calling the callback.
        if (inputCode.isBlank()) {
            ToastUtils.show(R.string.Bk0)
            return
        }
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { "/api/v17/android/{flavor}/{language}/phone/{density}/pullnew/receive/register" }
        request.reqMode { HttpMethod.POST }
        // The code is the only request parameter, sent by POST.
        request.params { "code" to inputCode }
        repo.req = request
        flow {
            val json = repo.execute(repo.req)
            // A parse failure becomes null and is rethrown as JsonSyntaxException, so the first
            // catch handles it alongside network errors.
            val response = runCatching { Gsons.getGson().fromJson(json, CheckInviteCodeResp::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
            emit(response)
        }.flowOn(Dispatchers.IO)
            .catch {
                it.mapper().let { p ->
                    // "-3" marks a cancelled request
                    if (p.first == "-3") {
                        RspResult.Cancel().auto
                        dismissDialog()
                        callback(RspResult.Cancel())
                    } else {
                        val failure = RspResult.Failure(p).p
                        dismissDialog()
                        callback(RspResult.Failure(failure))
                    }
                }
            }
            .onEach {
                val value = RspResult.Success(it).value
                dismissDialog()
                // When available is false, no Success is sent; the caller receives only the
                // Complete from onCompletion.
                if (value.available) {
                    UserManager.getTaskGuides()?.newerTask?.showInvite = false
                    callback(RspResult.Success(LinkedHashMap()))
                }
            }
            .catch {
                it.mapper().let { p ->
                    if (p.first == "-3") {
                        RspResult.Cancel().auto
                        dismissDialog()
                        callback(RspResult.Cancel())
                    } else {
                        val failure = RspResult.Failure(p).p
                        dismissDialog()
                        callback(RspResult.Failure(failure))
                    }
                }
            }
            .onCompletion {
                RspResult.Complete()
                dismissDialog()
                callback(RspResult.Complete())
            }
            .launchIn(scope)
            .start()
    }
}
