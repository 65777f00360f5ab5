/*
 * Shows, refreshes and removes one floating view over the activity in response to content-config
 * and float-state events. Both handlers check the shared floatEnabled and floatSuppressed flags,
 * then either remove the float or post a delayed showFloat. showFloat reuses floatView or builds a
 * new one from the JSON config in AppConfig, gated by a close count kept per startTime. Closing
 * the float raises that count, and removeFloat, which also runs on destroy, detaches and forgets
 * the view.
 */
package com.lorrenia.quasato.contest

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ca0.AppConfig
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.disposable
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.onDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.feature.sing.entity.SingFloatConfigEntity
import com.lorrenia.quasato.leoguide.FloatLeoGuideManager
import com.lorrenia.quasato.shared.floatmgr.SvgaCallback
import com.lorrenia.quasato.shared.models.event.ContentConfigChangeEvent
import com.lorrenia.quasato.shared.resource.R
import hi.ClickDebouncer
import i80.FloatStateEvent
import ma0.ThreadUtils
import q71.Schedulers
import qz0.DialogHelper
import ra0.EventBus
import x90.DeepLinkRouter

class MainH5ActivityFloatManager(
    private val activity: FragmentActivity,
    private val lifecycle: Lifecycle,
) {
    private val disposables = disposable(lifecycle)
    private var floatEnabled: Boolean = true
    private var floatSuppressed: Boolean = false
    /**
     * The only float instance; null means none is attached, so the next showFloat builds a fresh
     * one.
     */
    private var floatView: MainH5ActivityFloatView? = null

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Removing the float here detaches the view from SvgaCallback when the lifecycle
                // is destroyed.
                lifecycle.removeObserver(this)
                removeFloat()
                super.onDestroy(owner)
            }
        })
        disposables.add(
            EventBus.getDefault().toObservable(ContentConfigChangeEvent::class.java)
                .observeOn(Schedulers.mainThread())
                .subscribe { onContentConfigChanged(it) }
        )
        disposables.add(
            EventBus.getDefault().toObservable(FloatStateEvent::class.java)
                .observeOn(Schedulers.mainThread())
                .subscribe { onFloatStateChanged(it) }
        )
    }

    private fun onContentConfigChanged(event: ContentConfigChangeEvent) {
        if (floatEnabled && !floatSuppressed) {
            scheduleFloatUpdate(isRefreshData = true)
        } else {
            removeFloat()
        }
    }

    private fun onFloatStateChanged(state: FloatStateEvent) {
        // Null fields leave a flag unchanged, so an event carrying only floatSuppressed = true
        // keeps floatEnabled as it was and removes the float.
        state.floatEnabled?.let { floatEnabled = it }
        state.floatSuppressed?.let { floatSuppressed = it }
        if (floatEnabled && !floatSuppressed) {
            scheduleFloatUpdate(isRefreshData = false)
        } else {
            removeFloat()
        }
    }

    fun scheduleFloatUpdate(isRefreshData: Boolean) {
        // Each call posts its own one-second delayed showFloat, and nothing cancels earlier posts,
        // so repeated calls rely on showFloat's existing-view check.
        ThreadUtils.postDelayed({
            showFloat(isRefreshData)
        }, 1000L)
    }

    fun showFloat(isRefreshData: Boolean) {
        val existingView = floatView
        // An existing view is only re-shown when it is hidden, and its config is rebound first if
        // asked; a visible view is left untouched even when isRefreshData is true.
        if (existingView != null) {
            if (existingView.visibility != View.VISIBLE) {
                if (isRefreshData) {
                    loadConfigAndBind(existingView)
                }
                existingView.visible()
            }
            return
        }
        if (FloatLeoGuideManager.isGuideShowing()) return
        val config = loadConfig()
        if (ClickDebouncer.isBlocked()) {
            return
        }
        if (config == null) return
        val startTime = config.startTime ?: return
        // With maxShowCount 3, a close count of 3 blocks the float. A missing maxShowCount becomes
        // 0, so any close count of 0 or more blocks it.
        val maxShowCount = config.maxShowCount ?: 0
        if (AppConfig.getFloatCloseCount(startTime) >= maxShowCount) return
        val callback = SvgaCallback.from(activity)
        val view = MainH5ActivityFloatView(activity)
        view.setData(config)
        floatView = view
        view.onDebouncedClick {
            openFloatTarget(config)
        }
        view.floatCloseView.onDebouncedClick {
            showReminderDialog(config)
        }
        callback?.addFloatView(view, canDrag = true, canAbsorb = true) { layoutParams ->
            layoutParams.x = ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(96)
            layoutParams.y = ScreenUtils.getScreenHeight() - ResourceUtils.dp2px(180)
        }
    }

    private fun loadConfigAndBind(view: MainH5ActivityFloatView) {
        // If the config can't be loaded, the view keeps its previous data.
        view.bindData(loadConfig() ?: return)
    }

    private fun loadConfig(): SingFloatConfigEntity? {
        val data = AppConfig.getSingFloatConfig()
        // Any parse failure yields null rather than throwing, and callers treat null as nothing to
        // show.
        return try {
            val gson: Gson = Gsons.get()
            runCatching { gson.fromJson(data, SingFloatConfigEntity::class.java) }.getOrNull()
        } catch (e: Exception) {
            null
        }
    }

    private fun openFloatTarget(data: SingFloatConfigEntity?) {
        DeepLinkRouter.open(activity, data?.link)
    }

    private fun showReminderDialog(data: SingFloatConfigEntity?) {
        val config = data ?: return
        val activeDays = AppConfig.getFloatCloseCount(config.startTime ?: 0L)
        // Closes before the last allowed one just count and remove. With maxShowCount 3, closes at
        // counts 0 and 1 are silent, and at count 2 a dialog asks for confirmation, after which
        // count 3 blocks showFloat.
        if (activeDays < (config.maxShowCount ?: 0) - 1) {
            AppConfig.addFloatCloseCount(config.startTime ?: 0L)
            removeFloat()
            return
        }
        DialogHelper.createAlertDialog(
            activity,
            null,
            ResourceUtils.getString(R.string.float_close_limit_tip, config.maxShowCount ?: 0),
            ResourceUtils.getString(R.string.confirm),
            DialogInterface.OnClickListener { _, _ ->
                AppConfig.addFloatCloseCount(config.startTime ?: 0L)
                removeFloat()
            },
            ResourceUtils.getString(R.string.cancel),
        )?.show()
    }

    fun removeFloat() {
        val view = floatView ?: return
        if (view.visibility == View.VISIBLE) {
            view.gone()
        }
        SvgaCallback.from(activity)?.removeFloatView()
        floatView = null
    }
}
