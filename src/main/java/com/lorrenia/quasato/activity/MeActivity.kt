/*
 * Hosts the profile page and forwards activity-level events to the first fragment in its fragment
 * manager when that fragment is a BaseMainFragment. Window focus changes, key events, memory trims
 * and new intents all go through currentMainFragment, which is recomputed on every read, so
 * forwarding stops whenever no such fragment is first. onCreate reads the channel_id extra and
 * posts a UserItems event to EventBus, while onStart and onStop bracket the page's time on screen
 * with matching MapBuilder calls.
 */
package com.lorrenia.quasato.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseMainFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import f00.UserItems
import f00.UserLoginEvent
import fz.EventBus
import app.prefs.AppPrefs
import overlay.MapBuilder

class MeActivity : SMBaseActivity() {

    /**
     * Null when the manager holds no fragments or when the first one is not a BaseMainFragment;
     * only index 0 is ever checked.
     */
    private val currentMainFragment: BaseMainFragment?
        get() {
            val mainFragments = supportFragmentManager.fragments
            var mainFragment: BaseMainFragment? = null
            if (mainFragments.size > 0) {
                val mMainFragment = mainFragments[0]
                if (mMainFragment is BaseMainFragment) {
                    mainFragment = mMainFragment
                }
            }
            return mainFragment
        }

    override fun registerNotifier() {
    }

    override fun onStart() {
        super.onStart()
        MapBuilder.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        MapBuilder.onStop(this)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        val currentFragment = currentMainFragment
        currentFragment?.onFlagChanged(hasWindowFocus)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The fragment gets the first chance at the key; only when it returns true is the event
        // consumed here, otherwise normal activity dispatch runs.
        return if (currentMainFragment != null && currentMainFragment?.dispatchKeyEvent(event) == true) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me)
        // The entered-from-channel flag is set before toInt, so an id such as "abc" still sets it,
        // then the NumberFormatException is swallowed and nothing is posted; "2" with show_guide
        // "1" sets the flag and posts UserItems(2) and the sticky login event.
        intent.getStringExtra("channel_id")?.takeIf { it.isNotEmpty() }?.let {
            try {
                AppPrefs.setEnteredFromChannel(true)
                val pageFrom = it.toInt()
                EventBus.getInstance().post(UserItems(pageFrom))
                // The login event is posted only for channel "2" when show_guide is also "1"; sticky, as the
                // feed pages opened after it read (and remove) it.
                if (it == "2" && intent.getStringExtra("show_guide") == "1") {
                    EventBus.getInstance().postSticky(UserLoginEvent())
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val currentFragment = currentMainFragment
        currentFragment?.onTrimMemory(level)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val currentFragment = currentMainFragment
        currentFragment?.onIntentReceived(intent)
    }

    override fun getPageName(): String = "profile"
}
