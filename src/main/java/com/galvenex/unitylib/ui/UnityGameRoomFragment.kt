/*
 * Hosts a Unity player inside a fragment and passes it configuration, memory, intent, focus, key
 * and touch events. onViewCreated builds the player, after loading native libraries when the
 * dynamic Unity module is installed and loaded. Resuming goes through a main-looper handler
 * message, so the player resumes no sooner than 500 ms after its last pause. An application-wide
 * activity callback sets needRebind when another game activity is created, and resumeUnity then
 * re-attaches the player to this fragment's root view. In multi-window mode, pausing and resuming
 * move from onPause/onResume to onStop/onStart.
 */
package com.galvenex.unitylib.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.unity3d.player.IUnityPlayerLifecycleEvents
import com.unity3d.player.MultiWindowSupport
import com.unity3d.player.UnityPlayer
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.galvenex.unitylib.R
import com.galvenex.unitylib.message.UnityMessageReceiver
import com.galvenex.unitylib.view.GameFragmentRootView
import gamehost.ButtonKeyOrBuilder
import gamehost.UnityCallback
import dynamicfeature.DynamicModule
import dynamicfeature.PublishViewModel
import errorreport.ErrorReporter
import texturecheck.TextureSupport
import nativelib.NativeLibLoader

class UnityGameRoomFragment : BaseFragment(), IUnityPlayerLifecycleEvents, ButtonKeyOrBuilder {
    private val gameRoot: GameFragmentRootView? by bindView(R.id.o)
    private var unityPlayer: UnityPlayer? = null
    private var fullScreen = false
    private var reinitUnity = false
    private var useTextureView = false
    private var bgTranslate = false
    private var callback: UnityCallback? = null
    /**
     * Set when another game activity is created while the player still belongs to this fragment's
     * activity; cleared at the end of every resumeUnity.
     */
    private var needRebind = false
    /**
     * The first resumeUnity only calls resume(); later ones may reInit the player first.
     */
    private var firstResume = true
    /**
     * Starts true, so the first onResume schedules a resume; onPause acts only when this is false,
     * so pause and resume alternate.
     */
    private var paused = true // Default paused state

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(ac: Activity, savedInstanceState: Bundle?) {
            // Acts once per rebind cycle, only while the player is attached to this fragment's
            // activity, and ignores the creation of that activity itself.
            if (unityPlayer?.activity == activity && activity != ac && !needRebind) {
                if ((ac as? BaseActivity)?.isGameAc == true) {
                    needRebind = true
                    if (gameRoot != null) {
                        // Destroys whichever surface type the player uses; the next resumeUnity
                        // sees needRebind and calls reInit.
                        if (unityPlayer?.isTextureViewUsed == true) {
                            unityPlayer?.surfaceTextureDestroy()
                        } else {
                            unityPlayer?.surfaceDestroy()
                        }
                    }
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }
    }

    companion object {
        /**
         * Message code that the handler uses only to run resumeUnity.
         */
        private const val KEY_SWITCH_FULL_SCREEN = 10001

        /**
         * onViewCreated reads these arguments back; there, useTextureView is also forced on when
         * TextureSupport.isSupported is true.
         */
        fun newInstance(
            isFullScreen: Boolean,
            reInit: Boolean,
            useTextureView: Boolean,
            isBgTranslate: Boolean,
        ): UnityGameRoomFragment {
            val fragment = UnityGameRoomFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_EXTRA_IS_FULL_SCREEN, isFullScreen)
            bundle.putBoolean(KEY_EXTRA_REINIT_UNITY, reInit)
            bundle.putBoolean(KEY_EXTRA_USE_TEXTURE_VIEW, useTextureView)
            bundle.putBoolean(KEY_EXTRA_IS_BG_TRANSLATE, isBgTranslate)
            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_EXTRA_IS_FULL_SCREEN = "extra_is_full_screen"
        private const val KEY_EXTRA_REINIT_UNITY = "extra_reinit_unity"
        private const val KEY_EXTRA_USE_TEXTURE_VIEW = "extra_use_textureview"
        private const val KEY_EXTRA_IS_BG_TRANSLATE = "extra_is_bg_translate"
    }

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                KEY_SWITCH_FULL_SCREEN -> {
                    resumeUnity()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Runs from the handler message. After the first call, it re-attaches the player to gameRoot
     * when a rebind was requested, when the player belongs to another activity or when the player
     * has no game container. It then resumes the player and notifies the callback.
     */
    fun resumeUnity() {
        if (firstResume) {
            unityPlayer?.apply {
                resume()
            }
            firstResume = false
        } else {
            if (needRebind || unityPlayer?.activity != activity || unityPlayer?.gameContainer == null) {
                unityPlayer?.reInit(gameRoot, this, useTextureView, bgTranslate)
            }
            unityPlayer?.apply {
                resume()
            }
        }
        callback?.onResumeUnity()
        // Cleared after every resume, so each rebind request is handled once.
        needRebind = false
    }

    override fun setCallback(callback: UnityCallback) {
        this.callback = callback
    }


    /**
     * 通过此方法，对事件进行拦截分发
     * @param event KeyEvent 按键事件
     * @return Boolean? 是否拦截，未分发时为 null
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean? {
        // Only ACTION_MULTIPLE events reach the player; every other action returns null, meaning
        // the event was not dispatched.
        return if (event.action == KeyEvent.ACTION_MULTIPLE) {
            unityPlayer?.injectEvent(event)
        } else null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        unityPlayer?.configurationChanged(newConfig)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the application, so the creation of any activity is seen; unregistered in
        // onDestroyView.
        AppContextHolder.application().registerActivityLifecycleCallbacks(activityCallbacks)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.b, container, false)
    }

    override fun onDestroy() {
        UnityMessageReceiver.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppContextHolder.application().unregisterActivityLifecycleCallbacks(activityCallbacks)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        unityPlayer?.lowMemory()
    }

    override fun onNewIntent(intent: Intent) {
        // Replaces the host activity's intent before the player gets it, so later reads of
        // activity.intent see the new one.
        activity?.intent = intent
        unityPlayer?.newIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // In multi-window mode, pausing happens in onStop instead, so the game keeps running while
        // visible but unfocused.
        if (MultiWindowSupport.isInMultiWindowMode(context?.let { findActivity(it) })) return
        // Drops any pending delayed resume, so a resume scheduled just before this pause cannot
        // run after it.
        handler.removeCallbacksAndMessages(null)

        if (!paused) {
            paused = true
            unityPlayer?.pause() // Pause unity player
            // When the activity is finishing, the player is also told that the activity is being
            // destroyed.
            if (activity?.isFinishing == true) {
                unityPlayer?.onActivityDestroy()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (MultiWindowSupport.isInMultiWindowMode(context?.let { findActivity(it) })) return
        if (paused) {
            paused = false
            // Removing the pending message first keeps at most one scheduled resume.
            handler.removeMessages(KEY_SWITCH_FULL_SCREEN)
            // 距上次暂停不足 500ms 时延后恢复
            val delay = 500 - (System.currentTimeMillis() - (unityPlayer?.lastPauseTime
                ?: 0L));
            handler.sendEmptyMessageDelayed(KEY_SWITCH_FULL_SCREEN, delay.coerceAtLeast(0L));
        }
    }

    override fun onStart() {
        super.onStart()
        // In multi-window mode resume here instead of in onResume
        if (!MultiWindowSupport.isInMultiWindowMode(context?.let { findActivity(it) })) return
        handler.removeMessages(KEY_SWITCH_FULL_SCREEN)
        val delay = 500 - (System.currentTimeMillis() - (unityPlayer?.lastPauseTime
            ?: 0L));
        // This delay is not clamped and paused is not checked; Handler treats a negative delay as
        // zero.
        handler.sendEmptyMessageDelayed(KEY_SWITCH_FULL_SCREEN, delay);
    }

    override fun onStop() {
        super.onStop()
        if (!MultiWindowSupport.isInMultiWindowMode(context?.let { findActivity(it) })) return
        // Only while the player is attached to this fragment's activity: it is paused, then reInit
        // detaches it with a null root and a null owner, so the next resumeUnity may re-attach it.
        if (unityPlayer?.activity == activity) {
            unityPlayer?.pause()
            unityPlayer?.reInit(null, null, useTextureView, bgTranslate)
        }
    }

    override fun onTrimMemory(level: Int) {
        // Only level 15 triggers lowMemory; all other levels are ignored.
        if (level == 15) {
            unityPlayer?.lowMemory()
        }
    }

    override fun onUnityPlayerQuitted() {
    }

    override fun onUnityPlayerUnloaded() {
        // When the player unloads, the host activity's task is moved to the back rather than
        // finished.
        context?.let {
            val ac = findActivity(it)
            ac?.moveTaskToBack(true)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        fullScreen = arguments?.getBoolean(KEY_EXTRA_IS_FULL_SCREEN) ?: false
        reinitUnity = arguments?.getBoolean(KEY_EXTRA_REINIT_UNITY) ?: false
        // The texture view is used if the argument requests it or if TextureSupport reports
        // support, so the argument alone cannot turn it off.
        useTextureView = (arguments?.getBoolean(KEY_EXTRA_USE_TEXTURE_VIEW) ?: false) || TextureSupport.isSupported
        bgTranslate = arguments?.getBoolean(KEY_EXTRA_IS_BG_TRANSLATE) ?: false

        // Native libraries load only when the dynamic Unity module is both installed and loaded,
        // in the order main, unity, il2cpp, xlua. A failure skips the remaining loads, is reported
        // and notifies the callback.
        if (PublishViewModel.isInstalled(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) &&
            PublishViewModel.isLoaded(DynamicModule.DYNAMIC_UNITY_SDK.moduleName)
        ) {
            try {
                NativeLibLoader.load("main")
                NativeLibLoader.load("unity")
                NativeLibLoader.load("il2cpp")
                NativeLibLoader.load("xlua")
            } catch (e: Exception) {
                ErrorReporter.report(e)
                callback?.onLoadFailed()
            } catch (e: UnsatisfiedLinkError) {
                ErrorReporter.report(e)
                callback?.onLoadFailed()
            }
        }
        try {
            // The player is created even if library loading was skipped or failed. On failure
            // unityPlayer stays null, and every later ?. call on it does nothing.
            unityPlayer = UnityPlayer.getInstance(gameRoot, this, fullScreen, reinitUnity, useTextureView, bgTranslate)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            callback?.onLoadFailed()
        } catch (e: UnsatisfiedLinkError) {
            ErrorReporter.report(e)
            callback?.onLoadFailed()
        }
        // Touch events reaching the root view go to the player; with no player, the injector
        // returns null.
        gameRoot?.setGameFragmentEventInjector(object : GameFragmentRootView.EventInjector {
            override fun inject(event: MotionEvent): Boolean? {
                return unityPlayer?.injectEvent(event)
            }
        })
        // Gives the player's view focus so that key events reach it.
        unityPlayer?.view?.requestFocus()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        unityPlayer?.windowFocusChanged(hasFocus)
    }
}
