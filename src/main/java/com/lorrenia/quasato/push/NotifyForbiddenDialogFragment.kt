/*
 * Decides when to remind the user that system notifications are off, and shows that reminder as a
 * dialog listing missed activity. showDialog hands the top activity to checkAndLoad on the main
 * thread. checkAndLoad runs only when the popup manager allows a popup, the last showing is older
 * than the interval, and notifications are disabled; it then fetches missed stats, and
 * buildItemsAndShow sums three group counts and shows the fragment above a threshold. The fragment
 * receives its items and count as fields before showing, binds them in onViewCreated, and reports
 * each close to the popup manager.
 */
package com.lorrenia.quasato.push

import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import bus.AppEventBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SubSettingActivity
import com.lorrenia.quasato.bean.RequestBean.NotificationSetRequest
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.showDialogSafely
import com.lorrenia.quasato.message.presenter.NotificationSettingPresenter
import permission.NotificationPermissionHelper
import popup.PopupManager as DisposableHub
import app.prefs.AppPrefs
import repository.MissedMessageRepository

class NotifyForbiddenDialogFragment : MVPDialogFragment<NotificationSettingPresenter, MvpView>(),
        MvpView {
    companion object {
        @SuppressLint("CheckResult")
        fun warmUp() {
        }

        /** A push was held back by the system's switch: the screen on top may offer to turn notifications on. */
        fun showDialog() {
            TaskExecutor.runOnMainThread {
                checkAndLoad(com.lorrenia.quasato.core.toolkit.ScreenUtils.getTopActivity() as? FragmentActivity)
            }
        }

        fun createFragment(): NotifyForbiddenDialogFragment {
            return NotifyForbiddenDialogFragment()
        }

        @SuppressLint("CheckResult")
        fun checkAndLoad(activity: FragmentActivity?) {
            if (activity == null) return
            val prefs = AppPrefs
            // 默认间隔 30 天
            val inteval = if (prefs.nofifyDetectIntervel >= 0) prefs.nofifyDetectIntervel else 2592000000L
            // All three gates must pass before the network fetch starts, so a recent showing or
            // enabled notifications skip the fetch entirely.
            if (DisposableHub.canShowPopup() && System.currentTimeMillis() - prefs.lastNotifyForbiddenTime > inteval && !NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                MissedMessageRepository.getInstance().fetchMissedStats { info -> buildItemsAndShow(activity, info) }
            }
        }

        /**
         * Each group gets its own model, and the key list is passed to countMissed with that
         * model; the returned numbers are summed into count.
         */
        private fun buildItemsAndShow(activity: FragmentActivity, info: List<MatchGameEntity>) {
            val items = arrayListOf<MatchGameViewModel>()
            var count = 0
            val item1 = MatchGameViewModel()
            count += NotifyForbiddenHelper.countMissed(info, item1, "[\"3,0\",\"42,0\",\"90,4\"]")
            item1.type = R.string.forbidden_dialog_cover_miss
            item1.titleRes = R.string.forbidden_dialog_cover
            items += item1
            val item2 = MatchGameViewModel()
            count += NotifyForbiddenHelper.countMissed(info, item2, "[\"39,0\",\"39,1\",\"40,0\",\"101,0\"]")
            item2.type = R.string.forbidden_dialog_online_miss
            item2.titleRes = R.string.forbidden_dialog_online
            items += item2
            val item3 = MatchGameViewModel()
            count += NotifyForbiddenHelper.countMissed(info, item3, "[\"1,0\",\"18,4\",\"18,1\",\"18,2\",\"92,1\",\"92,2\",\"23,1\",\"23,2\",\"2,1\",\"2,0\",\"18,3\",\"30,0\",\"30,1\",\"53,0\",\"41,0\",\"17,2\"]")
            item3.type = R.string.forbidden_dialog_interactive_miss
            item3.titleRes = R.string.forbidden_dialog_interactive
            items += item3
            // The dialog appears only for more than five missed items in total: group counts of 2,
            // 2 and 2 give 6 and show it, while 2, 2 and 1 give 5 and nothing happens.
            if (count > 5) {
                // Posted to the main thread so that fragment creation and the fragment transaction
                // run there, whatever thread delivered the stats.
                TaskExecutor.runOnMainThread {
                    val fragment = createFragment()
                    fragment.items = items
                    fragment.count = count
                    // The timestamp is written only when the dialog is actually shown, so a low
                    // count does not restart the interval.
                    AppPrefs.lastNotifyForbiddenTime = System.currentTimeMillis()
                    showDialogSafely(fragment, activity.supportFragmentManager, NotifyForbiddenDialogFragment::class.java.name)
                    // Marks the popup manager busy; the close callbacks below report the popup as
                    // closed again.
                    DisposableHub.updateIdleState(false)
                }
            }
        }
    }

    override fun createPresenter() = NotificationSettingPresenter()

    /**
     * Never assigned in the shown code, so the run() calls on it do nothing unless it is set
     * elsewhere.
     */
    private var dismissCallback: Runnable? = null

    /**
     * Set only by buildItemsAndShow on a new instance; a fragment recreated by the system has null
     * here and dismisses itself in onViewCreated.
     */
    private var items: List<MatchGameViewModel>? = null
    private var count: Int = 0

    private lateinit var titleView: TextView
    private lateinit var listContainer: ViewGroup
    private lateinit var guideButton: View

    private var closeButton: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPopupShow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.FragmentDialogAlphaAnimation)
        return inflater.inflate(R.layout.dialog_notification_forbidden_guide, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        DisposableHub.onPopupClosed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.run()
        DisposableHub.onPopupClosed()
    }

    /**
     * The window width is the screen width minus 84 dp, keeping the current height; if 84 dp is
     * 252 px on a 1080 px screen, the dialog is 828 px wide.
     */
    override fun onStart() {
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        dialog?.run {
            val window = window
            if (window != null) {
                val lp = window.attributes
                window.setLayout(metrics.widthPixels - ResourceUtils.dp2px(84), lp.height)
            }
        }
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.iv_close)
        guideButton = view.findViewById(R.id.rl_guide_btn)
        titleView = view.findViewById(R.id.tv_title)
        listContainer = view.findViewById(R.id.ll_list)
        // Replaces the dialog's dismiss listener so that closing runs the callback and frees the
        // popup manager.
        dialog?.setOnDismissListener { _ ->
            dismissCallback?.run()
            DisposableHub.onPopupClosed()
        }
        closeButton?.setOnClickListener {
            dismiss()
        }
        dialog?.setCanceledOnTouchOutside(false)
        // The request takes each group's isEnabled from its model, looked up by the type set in
        // buildItemsAndShow; the other flags are fixed true and false.
        guideButton.setOnClickListener {
            trackOpenClick()
            val notificationSetRequest = NotificationSetRequest(
                    true,
                    findItemByType(R.string.forbidden_dialog_cover_miss).isEnabled,
                    findItemByType(R.string.forbidden_dialog_online_miss).isEnabled,
                    findItemByType(R.string.forbidden_dialog_interactive_miss).isEnabled,
                    false,
                    false)
            // When notifications are already on, the in-app setting screen opens and the presenter
            // sends the request; otherwise the system settings open and the request is posted on
            // the event bus for a subscriber to handle.
            if (NotificationManagerCompat.from(it.context).areNotificationsEnabled()) {
                SubSettingActivity.start(it.context, 105)
                presenter.updateNotificationSettings(notificationSetRequest)
            } else {
                NotificationPermissionHelper.openSettings(it.context)
                AppEventBus.getInstance().post(PushEvent(notificationSetRequest))
            }
            dismiss()
        }
        if (items.isNullOrEmpty()) {
            dismiss()
        } else {
            bindItems()
        }
    }

    private fun bindItems() {
        titleView.text = NotifyForbiddenHelper.formatString(R.string.forbidden_dialog_title, count.toString())
        items!!.forEach {
            it.helper = GuideHelper(listContainer)
            it.helper?.bind(it)
        }
    }

    /**
     * A missing type yields a blank model, so that group's flag takes the model's default
     * isEnabled.
     */
    private fun findItemByType(type: Int): MatchGameViewModel {
        return items?.find { it.type == type } ?: MatchGameViewModel()
    }

    private fun trackOpenClick() {
        val args = mutableMapOf<String, Any>()
        args["type"] = "setting"
        AnalyticsTracker.getInstance().logClick("notification_popup", "open", null, args)
    }

    private fun trackPopupShow() {
        val args = mutableMapOf<String, Any>()
        args["type"] = "setting"
        AnalyticsTracker.getInstance().logShow("notification_popup", "popup", null, args)
    }
}
