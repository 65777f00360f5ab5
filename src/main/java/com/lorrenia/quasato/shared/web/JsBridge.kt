/*
 * Maps method names called from page JavaScript to JsMethod handlers and keeps the subscriptions
 * those handlers start. registerAll fills methodHandlers and findMethod looks handlers up by name,
 * so registration must happen first or every lookup returns null. Handlers that start asynchronous
 * work pass their disposable to addDisposable. dispose cancels all of them and drops the
 * container, so a later addDisposable starts a fresh one.
 */
package com.lorrenia.quasato.shared.web

import android.app.Activity
import android.util.Log
import assets.AssetsRepository
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.user.tourist.LoginGuard
import config.AppConfig
import navigation.ActivityLauncher
import org.json.JSONObject
import zl0.a_2
import zl0.b_2

/**
 * JsBridge is the interface between JS and native
 */
open class JsBridge(val activity: Activity?, val logger: JsBridgeLogger?) : JsBridgeHandler {
    /**
     * Keyed by the name JavaScript calls; putting the same name again replaces the earlier
     * handler, so the last registration wins.
     */
    protected val methodHandlers = HashMap<String, JsMethod>()
    /**
     * Created lazily by addDisposable; null before the first add and again after dispose.
     */
    private var disposables: a_2? = null
    var eventListener: JsEventListener? = null


    /**
     * Open so subclasses can register more handlers or replace these by reusing a name after
     * calling super.
     */
    open fun registerAll() {
        registerBasicMethods()
        registerRechargeMethod()
        registerLoginMethod()
        registerPerformanceMethod()
        registerDeepLinkMethod()
    }

    private fun registerBasicMethods() {
        methodHandlers["toast"] = ToastMethod()
        methodHandlers["getAuth"] = AuthMethod()
        methodHandlers["getMCC"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // Uses the bridge's activity, which may be null.
                val mcc = NetworkUtils2.getMcc(activity)
                val result = String.format("{\"mcc\": \"%s\"}", mcc)
                promise.resolve(result)
            }
        }
        methodHandlers["getContentLanguage"] = ContentLanguageMethod()
    }

    private fun registerRechargeMethod() {
        methodHandlers["recharge"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // Opens the recharge screen with the source tag "H5".
                ActivityLauncher.openRecharge(activity, "H5")
            }
        }
        // syncAssets is registered only through this method, so skipping registerRechargeMethod
        // also removes it.
        registerSyncAssetsMethod()
    }

    private fun registerLoginMethod() {
        methodHandlers["login"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                val title = getStringOrNull(params, "title")
                // title is null when the parameter is absent; the subscription is stored so
                // dispose can cancel a pending login.
                addDisposable(LoginGuard(activity).showLogin(false, title).subscribe { onLoginResult(it) })
            }

            private fun onLoginResult(result: Boolean) {
                // Do nothing
            }
        }
    }

    private fun registerPerformanceMethod() {
        methodHandlers["getPerformance"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                try {
                    val data = JSONObject()
                    // With no logger every value is null, and org.json's put with null removes the
                    // key, so the result is just {"offline_mode":0}.
                    val info = logger?.pageLoadTiming()
                    data.put("click_url_time", info?.clickUrlTime())
                    data.put("load_url_time", info?.loadUrlTime())
                    data.put("load_mode", info?.loadMode())
                    data.put("offline_mode", info?.offlineMode() ?: 0)

                    // The timing object is only logged in debug builds.
                    if (AppConfig.isDebug())
                        Log.d("JsBridge", "Performance: $data")

                    promise.resolve(data.toString())
                } catch (ignore: Exception) {
                    promise.reject("failed")
                }
            }
        }
    }

    private fun registerDeepLinkMethod() {
        methodHandlers["openAppWithDeepLink"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                try {
                    // getString throws when deep_link is missing, which lands in the catch and
                    // rejects with "failed".
                    val deepLink = params.getString("deep_link")
                    val result = ActivityLauncher.openDeepLink(activity, deepLink)
                    if (result) promise.resolve("success") else promise.reject("failed")
                } catch (ignore: Exception) {
                    promise.reject("failed")
                }
            }
        }
    }

    private fun registerSyncAssetsMethod() {
        methodHandlers["syncAssets"] = object : JsMethod() {
            override fun handle(params: JSONObject, promise: Promise) {
                // The callback settles the promise later; its disposable is registered right after
                // the request starts, so dispose can cancel it.
                val callback = AssetsCallback(promise)
                AssetsRepository.fetchAssets(callback)
                addDisposable(callback.disposable)
            }
        }
    }

    override fun findMethod(method: String?): JsMethod? {
        // Returns null before any registration; a null or unknown name also gets null from the
        // map.
        return if (methodHandlers.isEmpty()) null else methodHandlers[method]
    }

    /**
     * Even a null disposable creates the container.
     */
    fun addDisposable(disposable: b_2?) {
        if (disposables == null) {
            disposables = a_2()
        }
        if (disposable != null) {
            disposables?.a(disposable)
        }
    }

    /**
     * Runs when the container is null or not yet disposed; clearing the field lets the next
     * addDisposable build a new container.
     */
    open fun dispose() {
        if (disposables == null || !disposables!!.isDisposed) {
            disposables?.dispose()
            disposables = null
        }
    }

    /**
     * Returns null when the key is missing; Android's getString turns non-string values, such as
     * numbers, into strings.
     */
    fun getStringOrNull(json: JSONObject, key: String): String? {
        var value: String? = null
        try {
            value = json.getString(key)
        } catch (ignore: Exception) {
        }
        return value
    }

    companion object {
    }
}
