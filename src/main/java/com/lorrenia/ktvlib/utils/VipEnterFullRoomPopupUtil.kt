/*
 * Shows a floating popup through FloatWindowManager for three seconds, tied to a lifecycle owner.
 * register makes this object a lifecycle observer, so onDestroy can remove the tracked view and
 * drop the manager. makeAndShow records an analytics event, resolves the activity, skips the popup
 * if one with the stored id already exists, then creates, fills, waits and removes the view.
 * toastId and floatManager are shared between makeAndShow and onDestroy.
 */
package com.lorrenia.ktvlib.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.floatmgr.FloatWindowManager
import databinding.ToastFloatingViewVipEnterRoomBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipEnterFullRoomPopupUtil : DefaultLifecycleObserver {
    /**
     * Holds 0 until a view is created, and after that the id of the most recently created view.
     */
    private var toastId: Int = 0
    private var floatManager: FloatWindowManager? = null

    private fun resolveActivity(lifecycleOwner: LifecycleOwner): Activity? {
        return if (lifecycleOwner is Fragment) {
            // requireActivity throws if the fragment is not attached.
            lifecycleOwner.requireActivity()
        } else {
            // An owner that is neither a Fragment nor an Activity yields null, so makeAndShow
            // shows nothing.
            lifecycleOwner as? Activity
        }
    }

    private fun trackToastShow() {
        AnalyticsTracker.trackEvent("common_voiceroom_vipentrytoast_show")
    }

    fun register(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        floatManager?.removeView(toastId)
        floatManager = null
    }


    fun makeAndShow(lifecycleOwner: LifecycleOwner, content: String?) {
        // Runs the popup inside the owner's lifecycle coroutine scope
        lifecycleOwner.lifecycleScope.launch {
            // The event is recorded before any check, so it is logged even when no popup appears.
            trackToastShow()
            val activity = resolveActivity(lifecycleOwner) ?: return@launch
            floatManager = FloatWindowManager.getOrCreate(activity) ?: return@launch
            // Stops a second popup from being created while an earlier one is still present.
            if (floatManager?.getView(toastId) != null) return@launch
            val (viewId, view) = floatManager?.createView(
                R.layout.toast_floating_view_vip_enter_room
            ) {
                // shr(1) halves the spare width to centre a 272dp-wide view. On a 1080px screen
                // where 272dp is 816px, x = (1080 - 816) / 2 = 132.
                x = (ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(272)).shr(1)
                y = ScreenUtils.getScreenHeight() - ResourceUtils.dpToPx(200)
            } ?: return@launch
            toastId = viewId
            val binding = ToastFloatingViewVipEnterRoomBinding.bind(view)
            content?.let {
                binding.tvContent.text = it
            }
            // If the owner is destroyed during this wait, the scope is cancelled and the removal
            // below never runs. onDestroy removes the view instead.
            delay(3000)

            floatManager?.removeView(viewId)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    companion object {
    }
}
