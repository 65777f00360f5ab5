package com.lorrenia.quasato.startup.loader

import android.annotation.SuppressLint
import app.PublishViewModel
import com.google.gson.reflect.TypeToken
import com.lorrenia.baserecord.RecordFilterManager
import com.lorrenia.baserecord.manager.FriendRelationFormatter
import com.lorrenia.quasato.core.network.hdns.HdnsManager
import com.lorrenia.quasato.core.toolkit.AppCoroutineScopes
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.manager.AppStartupManager
import com.lorrenia.quasato.shared.abtest.ButtonKeyOrBuilder
import com.lorrenia.quasato.user.UserManager
import crashprotect.CrashProtectManager
import crashprotect.CrashProtectRule
import hook.HookManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loaders.BaseLoader
import preload.PreloadManager
import r71.b_2
import svga.SvgaCallback

/**
 * 开屏后加载
 */
class SplashLoader : BaseLoader() {

    private var disposable: b_2? = null

    private fun applyCrashProtectRules() {
        SvgaCallback.applyRemoteConfig()
        HdnsManager.prefetchConfig()
        try {
            // A parse failure lands in the catch and is ignored, so rules added earlier stay in
            // place. The result is nullable because Gson can return null for empty input.
            val crashProtectRules: Array<CrashProtectRule>? = Gsons.gson().fromJson(
                PublishViewModel.getString("crash_protect_rules"),
                object : TypeToken<Array<CrashProtectRule>>() {}.type
            )
            // A null or empty array adds no rules.
            if (!crashProtectRules.isNullOrEmpty()) {
                CrashProtectManager.addRules(*crashProtectRules)
            }
        } catch (th: Throwable) {
            // 规则解析失败时忽略
        }
    }

    private fun handleRemoteConfigComplete(boolean: Boolean) {
        // 根据 RemoteConfig 修改 hook 配置
        HookManager.setActivityThreadHookEnabled(PublishViewModel.getBoolean("hook_activity_thread_enabled"))
    }

    @SuppressLint("StaticFieldLeak")
    override fun execute() {
        if (enabled) {
            // This block is not awaited, so release() below runs before it finishes.
            AppCoroutineScopes.appScope().launch(Dispatchers.b()) {
                // With no account, only these account-bound refreshes are skipped. The remote
                // config fetch and startup init still run.
                if (UserManager.hasAccount()) {
                    FriendRelationFormatter.getInstance().refreshConfig()
                    FriendRelationFormatter.getInstance().refreshData()
                    RecordFilterManager.loadFiltersFromServer()
                    ButtonKeyOrBuilder.refresh()
                }

                // 拉RemoteConfig
                PublishViewModel.fetch(::handleRemoteConfigComplete)

                // 应用Crash Protect规则
                applyCrashProtectRules()

                // Runs after the crash protect rules above are added, and initAsync runs before
                // initDeferred.
                AppStartupManager.initAsync()
                AppStartupManager.initDeferred()
            }

            // 预加载服务
            PreloadManager.preload()

            // Both branches release. The work launched above keeps running after this.
            release()
        } else {
            release()
        }
    }

    override fun release() {
        disposable?.dispose()
        super.release()
    }

    override fun priority(): Int {
        return 1
    }

}
