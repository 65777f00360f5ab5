/*
 * Sends one profile field edit to a fixed endpoint and reports the outcome through a callback, and
 * shows or hides a loading dialog. saveProfile first asks canSave, then builds an anonymous repo
 * and request from the private url, method and parameter helpers, runs the request on the IO
 * dispatcher inside a flow, and turns the result into Success, Failure or Cancel, followed by
 * Complete. showDialog and dismissDialog share the single dialog field. Cancelling that dialog
 * finishes the host activity.
 */
package com.lorrenia.quasato.profile.editprofile.widget.strategy

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.NoBody
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import network.HttpMethod

abstract class SimpleInputProfileStrategy(private val context: Context): InputStrategy {
    private var dialog : LoadingDialog?  = null
    override fun getTitle(): String = ResourceUtils.getString(R.string.profile_edit_title)
    protected fun getContext() = context

    /**
     * 请求更新profile的url
     */
    private fun profileEditUrl(): String {
        return "/api/v17/android/{flavor}/{language}/phone/{density}/users/profile/edit"
    }

    private fun httpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    private fun toRequestParams(pair: Pair<String,Any>):Pair<String,Any> {
        return pair.first to pair.second
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onDestroy() {

    }

    protected fun dismissDialog() {
        dialog?.dismiss()
        // Clearing the field makes a repeated dismiss a no-op.
        dialog=null
    }

    /**
     * Only the first pair is sent as the request parameter.
     */
    protected fun saveProfile(scope:CoroutineScope, p:Pair<String, Any>, callback: (RspResult<NoBody>) -> Unit) {
        if(!canSave()) {
            // When saving is refused, no request is made and the callback receives only
            // Cancel(false), with no Complete after it.
            callback(RspResult.Cancel(false))
            return
        }
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            req= object : SimpleBaseRequest() {}.apply {
                // The URL and HTTP method are passed as function references to the request
                // builder.
                url(this@SimpleInputProfileStrategy::profileEditUrl)
                reqMode(this@SimpleInputProfileStrategy::httpMethod)
                params {
                    toRequestParams(p)
                }
            }
        }

        flow<NoBody> {
            val result = repo.execute(repo.req) as String
            // 响应中不含 error 时直接视为成功，否则解析为响应对象
            if (!result.contains("error")) {
                // Any response text without the substring "error" counts as success, with an empty
                // NoBody.
                emit(NoBody())
            } else {
                val gson = Gsons.instance()
                // A response that does not parse becomes a JsonSyntaxException, which the catch
                // below reports as Failure.
                val response = runCatching { gson.fromJson(result, NoBody::class.java) }.getOrNull()
                    ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
                emit(response)
            }
        }
            .flowOn(Dispatchers.IO)
            .catch {err->
                val mapper = ErrorMapper.parseError(err)
                // An error code of "-3" is reported as Cancel rather than Failure.
                if(mapper.first== "-3")
                    callback(RspResult.Cancel())
                else
                    callback(RspResult.Failure(mapper))
            }
            .onEach {
                // Each emitted body is reported as Success.
                callback(RspResult.Success(it))
            }
            .catch {err->
                val mapper = ErrorMapper.parseError(err)
                if(mapper.first== "-3")
                    callback(RspResult.Cancel())
                else
                    callback(RspResult.Failure(mapper))
            }
            .onCompletion {
                // This runs after both success and failure, so callers get Complete last.
                callback(RspResult.Complete())
            }

            .launchIn(scope).start()

    }

    /**
     * 展示Dialog
     */
    protected fun showDialog(context: Context){
        // The dialog is cancelable, so the user can cancel it by pressing back.
        dialog = LoadingDialog(context).apply { setCancelable(true) }
        dialog?.show()
        dialog?.setOnCancelListener{
            finishHostActivity(context,it)

        }
    }

    /**
     * 结束宿主的Activity
     */
    private fun finishHostActivity(context: Context, it: DialogInterface) {
        // Only an AppCompatActivity context is finished. Any other context leaves the host open.
        when(context) {
            is AppCompatActivity->{
                context.finish()
            }
        }
    }

}
