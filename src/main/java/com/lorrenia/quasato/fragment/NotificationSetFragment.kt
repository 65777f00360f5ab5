/*
 * Shows a screen of push notification switches and keeps them consistent with whether the system
 * allows the app to post notifications. Each time the fragment resumes, refreshNotificationStatus
 * reads NetworkUtils.areNotificationsEnabled(). When notifications are off, the switches are
 * dimmed and tapping them opens a guide dialog that can send the user to the system settings.
 * Server values arrive through the presenter in onSettingsLoaded and are copied into UserPrefs.
 * The current switch states are sent back through saveNotificationSettings when instance state is
 * saved. A bottom dialog holds three live-anchor switches, and it joins the shared checkBoxes
 * array the first time it is built.
 */
package com.lorrenia.quasato.fragment

import analytics.AnalyticsTracker
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.bean.NotificationSetBean
import com.lorrenia.quasato.bean.RequestBean.NotificationSetRequest
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.AbleInterceptCheckedCheckBox
import dialogs.DialogUtils
import logging.LogParams
import app.prompts.NotificationSettingPresenter
import app.session.UserPrefs
import app.contract.NotificationSetPresenter as ActivityStack
import app.contract.NotificationSetView as MomentsHeaderCountViewHolder
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import java.util.HashMap

class NotificationSetFragment : MVPFragment<ActivityStack, MomentsHeaderCountViewHolder>(), LogParams, MomentsHeaderCountViewHolder, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private val lytNotification by bindView<View>(R.id.rl_settings_notification)
    private val tvNotificationStatus by bindView<TextView>(R.id.settings_notification_status)
    private val tvNotificationTip by bindView<TextView>(R.id.settings_notification_tip)
    private val tvRingtonesTip by bindView<TextView>(R.id.txt_settings_ringtones_tip)
    private val lytSecondNotification by bindView<View>(R.id.lyt_second_notification)
    private val ckbRingtones by bindView<AbleInterceptCheckedCheckBox>(R.id.cb_settings_ringtones)
    private val ckbPushNotification by bindView<AbleInterceptCheckedCheckBox>(R.id.cb_settings_push_notification)
    private val ckbCoverMoments by bindView<AbleInterceptCheckedCheckBox>(R.id.cb_settings_cover_moments)
    private val ckbOnlineReminder by bindView<AbleInterceptCheckedCheckBox>(R.id.cb_settings_online_reminder)
    private val ckbInteractiveMessages by bindView<AbleInterceptCheckedCheckBox>(R.id.cb_settings_interactive_messages)
    private val ckbPopularRecommend by bindView<AbleInterceptCheckedCheckBox>(R.id.cb_settings_popular_recommend)
    private val ckbNoDisturbNight by bindView<AbleInterceptCheckedCheckBox>(R.id.cb_settings_no_disturb_night)
    private val rlSettingsLiveNotify by bindView<RelativeLayout>(R.id.rl_settings_live_notify)
    private val tvArrowLiveNotify by bindView<TextView>(R.id.tv_arrow_live_notify)
    /**
     * Maps view ids to switches. The seven main switches are keyed by their row ids, and the three
     * live-anchor switches are keyed by R.id.v_live_anchor_* ids once the live dialog has been
     * built. Until then, lookups by those v_ ids return null, and callers fall back to UserPrefs.
     */
    private val checkBoxes = SparseArray<AbleInterceptCheckedCheckBox>()

    /**
     * Switch the user tried to change while notifications were off. It is set when the user
     * confirms the guide dialog. The next refreshNotificationStatus toggles it if notifications
     * are now on, and then clears it.
     */
    private var pendingBox: CheckBox? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Built once on first use and then reused, so its switches and their checkBoxes entries stay
     * the same for the fragment's lifetime.
     */
    private var liveNotifyDialog: AlertDialog? = null

    /**
     * Last notification state seen by refreshNotificationStatus. It stays null until the first
     * refresh, which is how the first call is kept out of the open/close analytics.
     */
    private var notifyEnabled: Boolean? = null

    /**
     * Attached only while notifications are off (see setCheckBoxesEnabled), so tapping a dimmed
     * switch opens the guide instead of toggling it.
     */
    private val checkBoxClickListener = View.OnClickListener { v -> handleCheckBoxClick(v) }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Does nothing if the fragment has no context. In that case pendingBox stays unchanged and the
     * settings screen is not opened.
     */
    private fun onOpenSettingsConfirmed(box: CheckBox?, dialog: DialogInterface, which: Int) {
        context?.let {
            pendingBox = box
            NetworkUtils.openNotificationSettings(it)
        }
    }

    /**
     * Looks up the tapped view's id in checkBoxes and passes the result to the guide dialog.
     * SparseArray.get gives null when the id has no entry.
     */
    private fun handleCheckBoxClick(v: View) {
        showOpenNotifyGuide(checkBoxes.get(v.id))
    }

    private fun dismissCloseDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onCloseSettingsConfirmed(dialog: DialogInterface, which: Int) {
        context?.let {
            NetworkUtils.openNotificationSettings(it)
        }
    }

    /**
     * Runs on every onResume. For example, if the user leaves with notifications off and comes
     * back after turning them on, notifyEnabled is false and isOpen is true, so "open" is tracked
     * once.
     */
    private fun refreshNotificationStatus() {
        val isOpen = NetworkUtils.areNotificationsEnabled()
        // 第一次调用不统计，通过记录上一次状态来判断本次操作是否为打开通知，避免重复统计
        notifyEnabled?.run {
            if (isOpen != this) {
                if (isOpen) AnalyticsTracker.getInstance().track("notification_popup", "open", null, null) else AnalyticsTracker.getInstance().track("notification_popup", "close", null, null)
            }
        }
        if (isOpen) {
            notifyEnabled = true
            setCheckBoxesEnabled(true)
            tvNotificationStatus.text = ResourceUtils.getString(R.string.opened)
            tvNotificationTip.text = ResourceUtils.getString(R.string.setting_notify_close_tip)

            // Replays the toggle the user attempted before going to system settings, but only if
            // notifications really are on now.
            pendingBox?.apply { this.isChecked = !isChecked }

            // While system notifications are on, the ringtone switch is forced on and locked. When
            // they are off, it is shown unchecked but left enabled, so its intercept listener can
            // show the guide.
            ckbRingtones.isChecked = true
            ckbRingtones.isEnabled = false

        } else {
            notifyEnabled = false
            tvNotificationStatus.text = ResourceUtils.getString(R.string.closed)
            tvNotificationTip.text = ResourceUtils.getString(R.string.setting_notify_open_tip)

            setCheckBoxesEnabled(false)

            ckbRingtones.isChecked = false
            ckbRingtones.isEnabled = true
        }

        updateLiveNotifyStatus(isOpen)

        // Cleared on both branches, so a pending toggle is never replayed after a later resume.
        pendingBox = null
    }

    /**
     * 记录埋点
     */
    private fun trackNotificationSetting(notificationName: String, value: Boolean) {
        // Sends one "setting_notification" event per toggle, with the switch name and its new
        // state. The source is getSourceName(), which is an empty string here.
        val status = value
        val map = HashMap<String, Any>()
        map["notification_name"] = notificationName
        map["status"] = status
        AnalyticsTracker.getInstance().track("setting_notification", "", sourceName, map)
    }

    /**
     * 显示订阅主播状态的Dialog
     */
    private fun showLiveNotifyDialog() {
        // The whole setup block runs only when the dialog is first built. Later calls skip
        // straight to the final show.
        if (liveNotifyDialog == null) {
            context?.run {
                liveNotifyDialog = AlertDialog
                        .Builder(this)
                        .setView(LayoutInflater.from(this).inflate(R.layout.dialog_notify_live, null))
                        .create()
            }

            liveNotifyDialog?.run {
                window?.run {
                    setBackgroundDrawableResource(R.drawable.dialog_bottom_bg)
                    attributes.gravity = Gravity.BOTTOM
                    attributes.width = ScreenUtils.getScreenWidth()
                }
                // show() comes before the findViewById calls below, so the inflated dialog layout
                // is attached when the switches are looked up.
                show()
                setOnDismissListener {
                    onLiveDialogDismissed(it)
                }

                val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    onLiveAnchorCheckedChanged(this, buttonView, isChecked)
                }

                // Each anchor switch starts from its UserPrefs value. setCheckedState runs before
                // the change listener is attached, so this initial state is not tracked as a user
                // toggle.
                val cbFollow = findViewById<AbleInterceptCheckedCheckBox>(R.id.cb_live_anchor_follow)
                cbFollow?.run {
                    setCheckedState(UserPrefs.isOpenLiveNotificationAnchorFollow)
                    setOnCheckedChangeListener(listener)
                }

                val cbInterest = findViewById<AbleInterceptCheckedCheckBox>(R.id.cb_live_anchor_interest)
                cbInterest?.run {
                    setCheckedState(UserPrefs.isOpenLiveNotificationAnchorInterest)
                    setOnCheckedChangeListener(listener)
                }

                val cbRcmd = findViewById<AbleInterceptCheckedCheckBox>(R.id.cb_live_anchor_rcmd)
                cbRcmd?.run {
                    setCheckedState(UserPrefs.isOpenLiveNotificationAnchorRcmd)
                    setOnCheckedChangeListener(listener)
                }

                // Registering the dialog switches here makes updateLiveNotifyStatus and
                // saveNotificationSettings read their live state instead of UserPrefs. It also
                // puts them into the loop in setCheckBoxesEnabled.
                checkBoxes.apply {
                    put(R.id.v_live_anchor_follow, cbFollow)
                    put(R.id.v_live_anchor_interest, cbInterest)
                    put(R.id.v_live_anchor_rcmd, cbRcmd)
                }

                // The "all" switch starts checked only if all three anchor switches are checked.
                // Its intercept listener receives the "all" switch and the three anchor switches.
                val cbAll = findViewById<AbleInterceptCheckedCheckBox>(R.id.cb_live_all)
                cbAll?.let { box ->
                    box.setCheckedState(areAllLiveAnchorsChecked(this))
                    box.setInterceptCheckedListener(LiveAllInterceptListener(box, cbFollow, cbInterest, cbRcmd))
                }
            }
        }
        // On the first build the dialog is already showing from the block above, so this only
        // reshows a cached dialog that was dismissed.
        liveNotifyDialog?.takeIf { !it.isShowing }?.show()
    }

    /**
     * Checks follow, then interest, then recommend, and returns true only if all three are
     * checked. For example, true, true, false gives false. The casts are non-null, so the dialog
     * must contain all three ids.
     */
    private fun areAllLiveAnchorsChecked(it: AlertDialog): Boolean {
        (it.findViewById<View>(R.id.cb_live_anchor_follow) as AbleInterceptCheckedCheckBox).run {
            if (isChecked) (it.findViewById<View>(R.id.cb_live_anchor_interest) as AbleInterceptCheckedCheckBox).run {
                if (isChecked) (it.findViewById<View>(R.id.cb_live_anchor_rcmd) as AbleInterceptCheckedCheckBox).run {
                    if (isChecked) return true
                }
            }
        }
        return false
    }

    /**
     * 直播主播订阅提醒弹窗 dismiss
     */
    private fun onLiveDialogDismissed(dialog: DialogInterface) {
        updateLiveNotifyStatus(NetworkUtils.areNotificationsEnabled())
    }

    /**
     * Each anchor toggle is tracked under live_notification_0, 1 or 2, in the order follow,
     * interest, recommend. After that, the "all" switch is recomputed from the three anchor
     * states.
     */
    private fun onLiveAnchorCheckedChanged(it: AlertDialog, buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.cb_live_anchor_follow -> {
                trackNotificationSetting("live_notification_0", isChecked)
                syncLiveAllCheckBox(it, it.findViewById(R.id.cb_live_all))
            }
            R.id.cb_live_anchor_interest -> {
                trackNotificationSetting("live_notification_1", isChecked)
                syncLiveAllCheckBox(it, it.findViewById(R.id.cb_live_all))
            }
            R.id.cb_live_anchor_rcmd -> {
                trackNotificationSetting("live_notification_2", isChecked)
                syncLiveAllCheckBox(it, it.findViewById(R.id.cb_live_all))
            }
        }
    }

    /**
     * 设置全选的开关
     */
    private fun syncLiveAllCheckBox(it: AlertDialog, box: AbleInterceptCheckedCheckBox?) {
        box?.setChecked(areAllLiveAnchorsChecked(it))
    }

    /**
     * With open true, each switch in checkBoxes is shown at full opacity and loses its click
     * override. With open false, it is shown at half opacity and tapping it routes to the guide
     * dialog. Only entries present at call time are affected.
     */
    private fun setCheckBoxesEnabled(open: Boolean) {
        for (i in 0 until checkBoxes.size()) {
            val key = checkBoxes.keyAt(i)
            val value = checkBoxes.valueAt(i)
            if (open) {
                value.alpha = 1.0F
                value.setOnClickListener(null)
            } else {
                value.alpha = 0.5f
                value.setOnClickListener(checkBoxClickListener)
            }
        }
    }

    /**
     * Runs after setupViews in onViewCreated, so the seven rows are registered before the first
     * onResume refresh.
     */
    private fun bindCheckBoxes() {
        checkBoxes.apply {
            put(R.id.rl_settings_ringtones, ckbRingtones)
            put(R.id.rl_settings_push_notification, ckbPushNotification)
            put(R.id.rl_settings_cover_moments, ckbCoverMoments)
            put(R.id.rl_settings_online_reminder, ckbOnlineReminder)
            put(R.id.rl_settings_interactive_messages, ckbInteractiveMessages)
            put(R.id.rl_settings_popular_recommend, ckbPopularRecommend)
            put(R.id.rl_settings_no_disturb_night, ckbNoDisturbNight)
        }
    }

    /**
     * The live row is dimmed when system notifications are off. Its label reads "opened" if any
     * one of the three anchor options is on. For example, follow false, interest true and
     * recommend false gives "opened".
     */
    private fun updateLiveNotifyStatus(areNotificationsEnabled: Boolean) {
        if (areNotificationsEnabled) {
            rlSettingsLiveNotify.alpha = 1.0F
        } else {
            rlSettingsLiveNotify.alpha = 0.5F
        }
        val followOpen: Boolean = checkBoxes.get(R.id.v_live_anchor_follow)?.isChecked
                ?: UserPrefs.isOpenLiveNotificationAnchorFollow
        val interestOpen: Boolean = checkBoxes.get(R.id.v_live_anchor_interest)?.isChecked
                ?: UserPrefs.isOpenLiveNotificationAnchorInterest
        val rcmdOpen: Boolean = checkBoxes.get(R.id.v_live_anchor_rcmd)?.isChecked
                ?: UserPrefs.isOpenLiveNotificationAnchorRcmd
        tvArrowLiveNotify.text = ResourceUtils.getString(if (followOpen || interestOpen || rcmdOpen) R.string.opened else R.string.closed)
    }

    private fun setupViews() {
        // The ringtone tip text is filled in with the app name string.
        tvRingtonesTip.text = ResourceUtils.getString(R.string.setting_ringtones_tip, ResourceUtils.getString(R.string.app_name))

        // 设置初始值
        ckbPushNotification.setCheckedState(UserPrefs.isOpenPushNotification)
        ckbCoverMoments.setCheckedState(UserPrefs.isOpenNewCoverNotify)
        ckbOnlineReminder.setCheckedState(UserPrefs.isOpenOnlineNotify)
        ckbInteractiveMessages.setCheckedState(UserPrefs.isOpenIntiveNotify)
        ckbPopularRecommend.setCheckedState(UserPrefs.isOpenPopularNotify)
        ckbNoDisturbNight.setCheckedState(UserPrefs.isOpenNightNotAt)

        // Shared by all seven main switches. When notifications are off, it shows the guide and
        // returns true if the dialog was created, or false if the context is invalid. When
        // notifications are on, it always returns false.
        val interceptListener = object : AbleInterceptCheckedCheckBox.InterceptCheckedListener {
            override fun onInterceptChecked(v: CheckBox): Boolean {
                val isOpen = NetworkUtils.areNotificationsEnabled()
                if (!isOpen) {
                    return showOpenNotifyGuide(v)
                }
                return !isOpen
            }
        }

        // The ringtone switch gets an intercept listener but no change listener, so its toggles
        // are never tracked.
        lytNotification.setOnClickListener(this)
        ckbPushNotification.setOnCheckedChangeListener(this)
        ckbCoverMoments.setOnCheckedChangeListener(this)
        ckbOnlineReminder.setOnCheckedChangeListener(this)
        ckbInteractiveMessages.setOnCheckedChangeListener(this)
        ckbPopularRecommend.setOnCheckedChangeListener(this)
        ckbNoDisturbNight.setOnCheckedChangeListener(this)

        ckbRingtones.setInterceptCheckedListener(interceptListener)
        ckbPushNotification.setInterceptCheckedListener(interceptListener)
        ckbCoverMoments.setInterceptCheckedListener(interceptListener)
        ckbOnlineReminder.setInterceptCheckedListener(interceptListener)
        ckbInteractiveMessages.setInterceptCheckedListener(interceptListener)
        ckbPopularRecommend.setInterceptCheckedListener(interceptListener)
        ckbNoDisturbNight.setInterceptCheckedListener(interceptListener)

        rlSettingsLiveNotify.setOnClickListener { v -> onLiveLayoutClick(v) }
    }

    /**
     * With notifications off, the guide is opened with no pending switch, so nothing is replayed
     * on return.
     */
    private fun onLiveLayoutClick(v: View) {
        if (NetworkUtils.areNotificationsEnabled()) showLiveNotifyDialog() else showOpenNotifyGuide(null)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.cb_settings_push_notification -> {
                // The secondary notification group is shown only while push notifications are
                // checked.
                lytSecondNotification.visibility = if (isChecked) View.VISIBLE else View.GONE
                trackNotificationSetting("push_notification", isChecked)
            }
            R.id.cb_settings_cover_moments -> {
                trackNotificationSetting("work_notification", isChecked)
            }
            R.id.cb_settings_online_reminder -> {
                trackNotificationSetting("online_notification", isChecked)
            }
            R.id.cb_settings_interactive_messages -> {
                trackNotificationSetting("interaction_notification", isChecked)
            }
            R.id.cb_settings_popular_recommend -> {
                trackNotificationSetting("recommend_notification", isChecked)
            }
            R.id.cb_settings_no_disturb_night -> {
                trackNotificationSetting("no_interruption_notification", isChecked)
            }
        }
    }

    /**
     * Handles taps on the top notification row. When notifications are off, it opens the system
     * notification settings directly. When they are on, it first asks for confirmation, and
     * confirming also opens the system settings.
     */
    override fun onClick(v: View?) {
        if (!NetworkUtils.areNotificationsEnabled()) {
            context?.let {
                NetworkUtils.openNotificationSettings(it)
            }
        } else {
            // Returns before building a dialog when the context is not valid, so context!! below
            // is only reached after this check passes.
            if (!ActivityUtils.isContextValid(context)) {
                return
            }
            DialogUtils.createAlertDialog(context!!, "",
                    ResourceUtils.getString(R.string.setting_close_notify_tip),
                    ResourceUtils.getString(R.string.CANCEL),
                    DialogInterface.OnClickListener { dialog, which -> dismissCloseDialog(dialog, which) },
                    ResourceUtils.getString(R.string.closed),
                    DialogInterface.OnClickListener { dialog, which -> onCloseSettingsConfirmed(dialog, which) })?.show()
        }
    }

    /**
     * Returns false only when no dialog can be shown because the context is invalid, and true
     * otherwise. Confirming the dialog stores box as pendingBox before opening the system
     * settings.
     */
    private fun showOpenNotifyGuide(box: CheckBox?): Boolean {
        if (!ActivityUtils.isContextValid(context)) {
            return false
        }
        DialogUtils.createAlertDialog(context!!, "",
                ResourceUtils.getString(R.string.setting_guide_open_notify_tip),
                ResourceUtils.getString(R.string.CANCEL),
                DialogInterface.OnClickListener { dialog, which -> dismissDialog(dialog, which) },
                ResourceUtils.getString(R.string.open_notification),
                DialogInterface.OnClickListener { dialog, which -> onOpenSettingsConfirmed(box, dialog, which) })?.show()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.notification_sub_setting, container, false)
    }

    override fun onResume() {
        super.onResume()
        refreshNotificationStatus()
    }

    /**
     * Saving instance state is also the point where the current switch values are sent to the
     * presenter.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveNotificationSettings()
    }

    /**
     * The order matters. Listeners and initial values are set first, then the rows are registered,
     * and only then does the presenter start loading the server values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        bindCheckBoxes()

        presenter.loadSettings()
    }

    /**
     * Collects the checked state of the six main switches, plus the three live-anchor states.
     * These come from the dialog switches if the dialog has been built, and from UserPrefs
     * otherwise.
     */
    fun saveNotificationSettings() {
        presenter.saveSettings(NotificationSetRequest(
            ckbPushNotification.isChecked,
            ckbCoverMoments.isChecked,
            ckbOnlineReminder.isChecked,
            ckbInteractiveMessages.isChecked,
            ckbPopularRecommend.isChecked,
            ckbNoDisturbNight.isChecked,
            checkBoxes.get(R.id.v_live_anchor_follow)?.isChecked
                    ?: UserPrefs.isOpenLiveNotificationAnchorFollow,
            checkBoxes.get(R.id.v_live_anchor_interest)?.isChecked
                    ?: UserPrefs.isOpenLiveNotificationAnchorInterest,
            checkBoxes.get(R.id.v_live_anchor_rcmd)?.isChecked
                    ?: UserPrefs.isOpenLiveNotificationAnchorRcmd
        ))
    }

    override fun createPresenter(): ActivityStack {
        return NotificationSettingPresenter()
    }

    override fun hideLoading() {
        // 取消加载中
        loadingDialog?.dismiss()
    }

    /**
     * Creates a new non-cancelable loading dialog on each call. hideLoading dismisses only the
     * most recently created one.
     */
    override fun showLoading() {
        // 显示加载中
        if (!ActivityUtils.isContextValid(context)) {
            return
        }
        loadingDialog = LoadingDialog(requireContext()).apply {
            setCancelable(false)
            show()
        }
    }

    /**
     * Applies the server values to the six main switches and caches all nine values in UserPrefs.
     * The live-anchor values go only to UserPrefs, so a live dialog that was already built keeps
     * its current switch states.
     */
    override fun onSettingsLoaded(bean: NotificationSetBean) {
        // 拉取到接口数据
        ckbPushNotification.setCheckedState(bean.push)
        ckbCoverMoments.setCheckedState(bean.record)
        ckbOnlineReminder.setCheckedState(bean.live_notice)
        ckbInteractiveMessages.setCheckedState(bean.interactive)
        ckbPopularRecommend.setCheckedState(bean.boutique_push)
        ckbNoDisturbNight.setCheckedState(bean.no_disturb_nightly)

        // 本地缓存接口数据
        UserPrefs.setOpenPushNotification(bean.push)
        UserPrefs.setOpenNewCoverNotify(bean.record)
        UserPrefs.setOpenOnlineNotify(bean.live_notice)
        UserPrefs.setOpenIntiveNotify(bean.interactive)
        UserPrefs.setOpenPopularNotify(bean.boutique_push)
        UserPrefs.setOpenNightNotAt(bean.no_disturb_nightly)

        UserPrefs.setOpenLiveNotificationAnchorFollow(bean.live_anchor_follow)
        UserPrefs.setOpenLiveNotificationAnchorInterest(bean.live_anchor_interest)
        UserPrefs.setOpenLiveNotificationAnchorRcmd(bean.live_anchor_rcmd)

        updateLiveNotifyStatus(NetworkUtils.areNotificationsEnabled())
    }

    /**
     * Hands out the same SparseArray the fragment uses, including any live-dialog entries, rather
     * than a separate array.
     */
    override fun getSettingCheckBoxes(): SparseArray<AbleInterceptCheckedCheckBox> {
        return checkBoxes
    }

    override fun getPageName(): String {
        return "notification_setting"
    }

    /**
     * The empty string here becomes the source name of every setting_notification event.
     */
    override fun getSourceName(): String {
        return ""
    }
}
