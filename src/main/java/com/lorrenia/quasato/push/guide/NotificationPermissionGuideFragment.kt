/*
 * Shows a bottom-anchored dialog asking the user to turn on notifications, with a title chosen by
 * the scene in its JSON argument. Turn On opens the app's system settings page through an
 * activity-result launcher. When the user returns, the current notification state is compared with
 * the last saved one, reported only if it changed, then saved, and the dialog closes. Not Now just
 * closes it. show refuses to run while another popup is marked as showing or on tablets.
 * onDestroyView clears that mark and runs the optional dismiss callback.
 */
package com.lorrenia.quasato.push.guide

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import activityresult.StartActivityForResultContract
import databinding.NotificationPermissionGuideBinding as BucketViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.push.bean.NotificationPermissionGuideBean
import com.lorrenia.quasato.push.util.NotificationStatusStore
import com.lorrenia.quasato.push.util.NotificationUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.viewmodel.GuideViewModel
import popup.PopupManager

class NotificationPermissionGuideFragment : MVVMBaseDialogFragment<BucketViewModel>() {

    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Lazy, so the ViewModelProvider lookup happens on first use in initView, when the fragment is
     * already attached.
     */
    private val viewModel by lazy { createViewModel() }

    /**
     * Registered in a property initializer, which runs before the fragment is created, as
     * registerForActivityResult requires. The result is only a trigger: onPermissionResult reads
     * the real state itself.
     */
    private val settingsLauncher = registerForActivityResult(StartActivityForResultContract()) {
        onPermissionResult(it)
    }

    private val dataArgument by lazy {
        arguments?.getString("data")
    }

    /**
     * Set in initView and sent with every analytics event this dialog records.
     */
    private var scene: String = "default"

    /**
     * Unknown scenes fall back to the default title, and "detailpage" shares the follow text. For
     * example, "duet" gives notification_guide_duet, while "chat" gives
     * notification_guide_default. All eight strings are looked up on every call.
     */
    private fun getSceneTitle(scene: String): String {
        val title = mapOf(
            "newrecording" to ResourceUtils.getString(R.string.notification_guide_newrecording),
            "voiceroom" to ResourceUtils.getString(R.string.notification_guide_voiceroom),
            "liveroom" to ResourceUtils.getString(R.string.notification_guide_liveroom),
            "recording" to ResourceUtils.getString(R.string.notification_guide_recording),
            "duet" to ResourceUtils.getString(R.string.notification_guide_duet),
            "detailpage" to ResourceUtils.getString(R.string.notification_guide_follow),
            "follow" to ResourceUtils.getString(R.string.notification_guide_follow),
            "default" to ResourceUtils.getString(R.string.notification_guide_default)
        )
        return title[scene] ?: ResourceUtils.getString(R.string.notification_guide_default)
    }

    /**
     * Clears the PopupManager mark set in show before the callback runs, so a later show call is
     * not blocked once this view is gone.
     */
    override fun onDestroyView() {
        PopupManager.clear()
        onDismissCallback?.invoke()
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BucketViewModel {
        return BucketViewModel.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The scene stays "default" when parsing gives no bean or the bean has no scene.
        val data = JsonUtils.fromJson(dataArgument, NotificationPermissionGuideBean::class.java)
        scene = data?.scene ?: "default"
        getBinding().tvTitle.text = getSceneTitle(scene)
        // This is the first use of viewModel, so the ViewModel is created here.
        viewModel.logEvent("notify_open_guide")

        getBinding().btnNotNow.setOnClickListener { onNotNowClick(it) }
        getBinding().btnTurnOn.setOnClickListener { onTurnOnClick(it) }

        AnalyticsTracker2.track(
            "common_app_notificationpopup_show", EventBuilder()
                .put("scene", scene)
        )
    }

    private fun createViewModel() =
        ViewModelProvider(this).get(GuideViewModel::class.java)

    /**
     * Full width, height wrapped to content, pinned to the bottom, with a transparent window
     * background so only the layout's own background shows. Touching outside cancels the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.run {
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            attributes = lp
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

    /**
     * Sets the full-width, wrap-height size again once the dialog starts, and lightens the
     * background dim to 0.1.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val p = attributes
            p.dimAmount = 0.1f
            attributes = p
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun onNotNowClick(v: View) {
        AnalyticsTracker2.track(
            "common_app_notificationpopupnotnow_click", EventBuilder()
                .put("scene", scene)
        )
        // The state-loss variant, so a click that arrives after the state is saved does not throw.
        dismissAllowingStateLoss()
    }

    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", AppContextHolder.app.packageName, null)
        )
        // runCatching swallows a failed launch, for example when no activity handles the intent.
        // The dialog then stays open and no result callback arrives.
        kotlin.runCatching {
            settingsLauncher.launch(intent)
        }
    }

    /**
     * Settings open before the click is tracked. The dialog stays up until the settings result
     * comes back.
     */
    private fun onTurnOnClick(v: View) {
        openAppSettings()
        AnalyticsTracker2.track(
            "common_app_notificationpopupturnon_click", EventBuilder()
                .put("scene", scene)
        )
    }

    private fun reportPermissionStatus() {
        val areNotificationsEnabled = NotificationUtils.areNotificationsEnabled()
        // Only changes are reported. If the saved status was false and notifications are now on,
        // an "on" event is sent; if both are on, nothing is sent. The new status is saved either
        // way.
        NotificationStatusStore.getLastStatus().let {
            if (it != areNotificationsEnabled) {
                // 只有状态变更才上报
                AnalyticsTracker2.track(
                    "common_push_permissions_enter", EventBuilder()
                        .put("status", if (areNotificationsEnabled) "on" else "off")
                        .put("scene", scene)
                )
            }
        }
        NotificationStatusStore.saveStatus(areNotificationsEnabled)

    }

    /**
     * The result code is ignored. The permission state is read fresh, and then the dialog closes.
     */
    private fun onPermissionResult(activityResult: ActivityResult) {
        reportPermissionStatus()
        dismissAllowingStateLoss()
    }

    companion object {
        fun show(fm: FragmentManager, data: String?) {
            // Returns without showing anything if another popup is marked as showing or the device
            // is a tablet.
            if (PopupManager.isShowing()) {
                return
            }
            if (ScreenUtils2.isTablet()) {
                return
            }
            val args = Bundle()
            // Stored under "data", which dataArgument reads back.
            args.putString("data", data)
            val fragment = NotificationPermissionGuideFragment()
            fragment.arguments = args

            fragment.showFragment(fm, "NotificationPermissionGuideFragment")

            // Marked after showing, and cleared again in onDestroyView.
            PopupManager.markShowing()
        }
    }
}
