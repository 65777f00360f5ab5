/*
 * Handles the two actions broadcast from the recommended notification. "open" shows the item whose
 * id comes in key_sm_id through a deep link, and "refresh" asks RecommendNotificationManager to
 * refresh. Both actions first need a network and a non-empty action. Each then updates through the
 * RecommendNotifier this receiver instance holds.
 */
package com.lorrenia.quasato.push.recommend

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkUtils2

import page.PageNameProvider

import jv0.RecommendNotifier

import x90.CommunityRouter
import x90.DeepLinkRouter

class RecommendNotificationReceiver : BroadcastReceiver(), PageNameProvider {
    companion object {
        private val TAG = RecommendNotificationReceiver::class.java.name
    }

    private var notifier: RecommendNotifier? = RecommendNotifier()

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        // Nothing happens offline, so a tap without a network is dropped.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return
        }

        val action = intent.action
        if (TextUtils.isEmpty(action)) {
            return
        }

        // A missing id becomes an empty string, so the detail URL is still built.
        val smId = intent.getStringExtra("key_sm_id") ?: ""
        intent.getStringExtra("key_twitter_type")
        if (action == "com.lorrenia.quasato.action.recommend.open") {
            // 收起界面
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Closing system dialogs collapses the notification shade, and this broadcast is
                // only sent below Android 12.
                val reCloseDialogIntent = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                context.sendBroadcast(reCloseDialogIntent)
            }
            DeepLinkRouter.open(AppContextHolder.getContext(), CommunityRouter.buildSmDetailUrl(smId))
            notifier?.update(false, true)
        } else if (action == "com.lorrenia.quasato.action.recommend.refresh") {
            RecommendNotificationManager.refresh()
            notifier?.update(false, false)
        }
    }

    override fun getCurrentPageName(): String {
        return "recommend_notification"
    }

    override fun getSourceName(): String {
        return ""
    }

}
