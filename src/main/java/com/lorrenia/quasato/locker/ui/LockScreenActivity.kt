/*
 * Hosts the lock screen. A launch whose start reason differs from the default adds a
 * LockScreenFragment, logs a creation event, stores the show time in AppPrefs and watches screen
 * state and the event bus. A launch with the default reason finishes at once. The fragment reports
 * the user's choices through InteractionListener, and each handled action or settings request also
 * finishes the activity. Bus subscriptions go into a container that is created on first use, and
 * onDestroy disposes it and removes the screen-state observer.
 */
package com.lorrenia.quasato.locker.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.appsflyer.R.id as ResourceIds
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SettingsActivity
import com.lorrenia.quasato.bean.StartActByAppContextEvent
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.WindowUtils
import com.lorrenia.quasato.player.PlayerHelper
import bus.EventBus
import record.RecordRouter
import app.deeplink.DeeplinkRouter
import app.live.router.LiveRouter
import analytics.AnalyticsTracker
import app.prefs.AppPrefs
import lockscreen.LockScreenCompat
import lockscreen.LockScreenConstants
import observers.ScreenStateObservable
import java.util.Observable
import java.util.Observer
import java.util.HashMap

class LockScreenActivity : BaseActivity(), LockScreenFragment.InteractionListener, Observer {

    /**
     * Created lazily by addDisposable and released only through clearDisposable in onDestroy.
     */
    private var disposable: zl0.a_2? = null
    /**
     * onCreate overwrites this from a non-null Int extra before any of the !! reads below.
     */
    private var startReason: Int? = LockScreenConstants.defaultReason
    private var startTimeMillis = 0L

    private fun addDisposable(disposable: zl0.b_2) {
        if (this.disposable == null)
            this.disposable = zl0.a_2()
        this.disposable?.apply {
            a(disposable)
        }
    }

    private fun clearDisposable() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    private fun addFragment() {
        val fragment = LockScreenFragment.newInstance(startReason!!)
        val ft = supportFragmentManager.beginTransaction()
        // Adds the fragment straight into the view with id ResourceIds.content, on top of the
        // inflated layout.
        ft.add(ResourceIds.content, fragment)
        ft.commit()
    }

    /**
     * Left empty so that the back key cannot dismiss the lock screen.
     */
    override fun onBackPressed() {
    }

    override fun onActionSelected(action: String?) {
        // Known action constants go to their routers, and any other string, null included, is
        // handed to DeeplinkRouter as a deeplink.
        when (action) {
            LockScreenConstants.actionLive -> LiveRouter.resumeLiveRoom()
            LockScreenConstants.actionRecord -> RecordRouter.open()
            LockScreenConstants.actionPlayer -> PlayerHelper.openPlayer(this, "source_main_control_bar")
            else -> DeeplinkRouter.openDeeplink(applicationContext, action)
        }
        // Runs for every action, so the lock screen closes whichever branch ran.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.locker_activity_main)
        val window = window
        if (LockScreenCompat.isNewLockStyle()) {
            WindowUtils.setTranslucent(window)
        } else {
            WindowUtils.setNormal(window)
        }
        // For example, launch(ctx, LockScreenConstants.defaultReason) reaches the else branch and
        // finishes without adding a fragment.
        startReason = intent.getIntExtra(EXTRA_START_REASON, LockScreenConstants.defaultReason)
        if (startReason != LockScreenConstants.defaultReason) {
            addFragment()
            ScreenStateObservable.addObserver(this)
            val params = HashMap<String, Any>()
            params["startReason"] = startReason!!
            AnalyticsTracker.getInstance().logEvent("lockscreen",
                    "lockscreencreate",
                    "",
                    params)
            startTimeMillis = System.currentTimeMillis()
            // This takes a second clock reading, so it can differ slightly from startTimeMillis.
            AppPrefs.lastShowLockScreenTime = System.currentTimeMillis()
            // Any StartActByAppContextEvent on the default bus closes this screen, and the
            // subscription is kept so that onDestroy can dispose it.
            val subscription = EventBus.getDefault()
                    .toObservable(StartActByAppContextEvent::class.java)
                    .observeOn(yl0.a_2.a())
                    .subscribe {
                        finish()
                    }
            addDisposable(subscription)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // This also runs when onCreate never added the observer, and java.util.Observable ignores
        // removal of an observer it does not hold.
        ScreenStateObservable.deleteObserver(this)
        clearDisposable()
        super.onDestroy()
    }

    override fun openSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
        finish()
    }

    override fun update(observable: Observable?, any: Any?) {
        if (observable != null && observable is ScreenStateObservable) {
            // Any screen-state notification closes the lock screen if the activity is not in the
            // foreground at that moment.
            if (!ActivityUtils.isForeground(this)) {
                finish()
            }
        }
    }

    companion object Launcher {
        private const val EXTRA_START_REASON = "start_reason"

        fun launch(context: Context?, reason: Int) {
            context?.apply {
                val intent = Intent(context, LockScreenActivity::class.java)
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the application.
                if (context !is Activity)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(EXTRA_START_REASON, reason)
                startActivity(intent)
            }
        }
    }
}
