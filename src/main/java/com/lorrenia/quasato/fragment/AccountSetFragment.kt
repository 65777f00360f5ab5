/*
 * Runs a privacy settings screen with four switches (private account, visitor hiding, friendship
 * hiding, follower visibility) and an online/invisible status picker. setupViews copies the
 * current values from UserManager's user and UserPrefs into both the checkboxes and mirror fields,
 * then wires the listeners. A toggle typically checks network (two also check login), shows a
 * blocking loading dialog and calls an ApiClient method. Its callback commits the mirror field on
 * success or restores the checkbox from that field on failure, and onFinish closes the dialog.
 * Toggles that need login record themselves in pendingAction and pendingRefresh so onResume can
 * replay them after the login screen.
 */
package com.lorrenia.quasato.fragment

import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.api.ApiClient
import app.core.MelodiApplication as BaseApplication
import app.session.LoginApi
import session.UserManager
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.bean.OnlineStatusBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.model.FollowerShow
import com.lorrenia.quasato.user.model.IntimacyHide
import com.lorrenia.quasato.user.model.UserIsPublic
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VisitorHide
import com.lorrenia.quasato.util.RouteUtils
import com.lorrenia.quasato.view.AlertDialogHelper
import com.lorrenia.quasato.view.OnlineStatusDialog
import bus.EventBus
import intimacy.IntimacyChangedEvent
import network.NetworkStatus
import profile.UserUpdatedEvent
import response.ContestResponse
import span.DrawableSpan
import callback.ResponseCallback
import analytics.AnalyticsTracker
import java.util.HashMap

class AccountSetFragment : BaseFragment() {

    private val cbPrivateSet: CheckBox by bindView(R.id.cb_settings_private_account)
    private val cbVisitorSet: CheckBox by bindView(R.id.cb_settings_hide_visitor)
    private val cbSettingsFriendship: CheckBox by bindView(R.id.cb_settings_friendship)
    private val cbSettingsFollowerVisibility: CheckBox by bindView(R.id.cb_settings_follower_visibility)
    private val tvHideVisit: TextView by bindView(R.id.tv_hide_visit)
    private val tvFollowerVisibility: TextView by bindView(R.id.tv_follower_visibility)
    private val llVisitorContainer: View by bindView(R.id.ll_visitor_container)
    private val llOnlineStatusVisibility: View by bindView(R.id.ll_online_status_visibility)
    private val llFollowerContainer: View by bindView(R.id.ll_follower_visibility)
    private val llFriendshipContainer: View by bindView(R.id.ll_friendship_container)
    private val tvSettingsOnlineStatusVisibility: TextView by bindView(R.id.tv_settings_online_status_visibility)

    // Toggle to retry after login: 0 = visitor hide, 1 = follower visibility
    private var pendingAction = 0

    /**
     * Last server-confirmed private state (true means not public). It is read to restore
     * cbPrivateSet after a failed request and changes only in updatePrivateAccount's success path.
     */
    private var privateAccount: Boolean = false

    /**
     * Last committed visitor-hide value, seeded from UserPrefs and changed only when
     * updateVisitorHide succeeds; failure paths restore cbVisitorSet from it.
     */
    private var visitorHidden: Boolean = false

    /**
     * Last committed follower-hide value, seeded from UserPrefs and changed only when
     * updateFollowerShow succeeds; failure paths restore the follower checkbox from it.
     */
    private var followerHidden: Boolean = false

    private var userModel: UserModel? = null

    /**
     * Holds at most the most recent dialog: showLoading replaces it and dismissLoading nulls it
     * after dismissing.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Set when a toggle had to redirect to login; onResume reads it once and then clears it.
     */
    private var pendingRefresh = false

    /**
     * Lazy, so the client is fetched from the application on the first request rather than when
     * the fragment is constructed.
     */
    private val apiClient: ApiClient by lazy {
        BaseApplication.getWorkConfiguration().getApiClient();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.account_sub_setting, container, false)
    }

    /**
     * Replays the toggle that was interrupted by login. If already logged in it runs at once;
     * otherwise it fetches user info for the current id and re-checks login inside the
     * subscription, which is tracked through addDisposable. Example: a logged-out tap on the
     * visitor switch stores pendingAction 0; after returning logged in, toggleVisitorHide runs
     * again.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            if (UserManager.isLoggedIn() == true) {
                when (pendingAction) {
                    0 -> toggleVisitorHide()
                    1 -> toggleFollowerVisibility()
                }
            } else {
                addDisposable(
                    LoginApi.getUserInfo(UserManager.getUserId())
                            .subscribe { userModel ->
                                if (UserManager.isLoggedIn() == true) {
                                    when (pendingAction) {
                                        0 -> toggleVisitorHide()
                                        1 -> toggleFollowerVisibility()
                                    }
                                }
                            }
                )
            }
        }
        // Cleared on every resume whatever branch ran, so each login redirect gets one replay
        // attempt; the async branch reads only pendingAction, not this flag.
        pendingRefresh = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    /**
     * With no stored user, the private and friendship checkboxes keep their layout defaults and
     * privateAccount stays false.
     */
    private fun setupViews() {
        userModel = UserManager.getUser()
        userModel?.let {
            privateAccount = !it.isPublic
            cbPrivateSet.isChecked = !it.isPublic
            cbSettingsFriendship.isChecked = it.isIntimacyHide
        }

        llVisitorContainer.visibility = View.VISIBLE
        llFriendshipContainer.visibility = View.VISIBLE
        llOnlineStatusVisibility.visibility = View.VISIBLE

        // 隐身
        UserPrefs.let {
            visitorHidden = it.isVisidtorHide2
            cbVisitorSet.isChecked = it.isVisidtorHide2
        }

        // 关注是否可见
        llFollowerContainer.visibility = View.VISIBLE
        UserPrefs.let {
            followerHidden = it.isFollowerHide2
            cbSettingsFollowerVisibility.isChecked = it.isFollowerHide2
        }

        cbPrivateSet.setOnClickListener { togglePrivateAccount() }
        cbVisitorSet.setOnClickListener { toggleVisitorHide() }
        cbSettingsFriendship.setOnCheckedChangeListener { _, isChecked -> updateIntimacyHide(isChecked) }
        cbSettingsFollowerVisibility.setOnClickListener { toggleFollowerVisibility() }

        // isOnlineInvisible2 false shows the online label, true shows the invisible label.
        tvSettingsOnlineStatusVisibility.text = if (!UserPrefs.isOnlineInvisible2) ResourceUtils.getString(R.string.online) else ResourceUtils.getString(R.string.status_invisible)
        tvSettingsOnlineStatusVisibility.setOnClickListener {
            showOnlineStatusDialog();
        }

        // The drawable is cast to BitmapDrawable and its bounds are set to the bitmap's pixel
        // size, so the span draws the icon at its natural size.
        val icon = ResourceUtils.getDrawable(R.drawable.ic_vip_visitor_hide_switch) as BitmapDrawable
        val iconWidth = icon.bitmap.width
        val iconHeight = icon.bitmap.height
        icon.bounds = Rect(0, 0, iconWidth, iconHeight)

        // A one-character string whose single space is covered by the icon span; the same
        // spannable is appended, after a separating space, to both the visitor and follower
        // labels.
        val spannable = SpannableString(" ")
        val span = DrawableSpan(icon, 2)
        spannable.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvHideVisit.append(" ")
        tvHideVisit.append(spannable)
        tvFollowerVisibility.append(" ")
        tvFollowerVisibility.append(spannable)
    }

    /**
     * 隐私帐号开关
     */
    private fun togglePrivateAccount() {
        // The CheckBox has already flipped itself on click; this sets it from the committed value
        // instead. Example: privateAccount false gives checked true and a request with hide=true.
        // Offline, it reverts and returns without showing the dialog.
        cbPrivateSet.isChecked = !privateAccount

        val noneNetworkTip = getString(R.string.no_network_connection)
        if (!NetworkStatus.isConnected()) {
            ToastUtils.showShort(noneNetworkTip)
            cbPrivateSet.isChecked = privateAccount
            return
        }
        showLoading()
        updatePrivateAccount(!privateAccount)
    }

    /**
     * 是否隐藏朋友关系
     */
    private fun updateIntimacyHide(hide: Boolean) {
        // Receives the new checked value from the checked-change listener. There is no network
        // check here, so offline failures arrive through onNetError, which sets the box back to
        // !hide.
        showLoading()
        val successTip = ResourceUtils.getString(R.string.private_account_changed_success)
        val failTip = ResourceUtils.getString(R.string.private_account_changed_failed)
        val data = IntimacyHide(hide)
        apiClient.setIntimacyHide(data, object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(data: ContestResponse?) {
                cbSettingsFriendship.isChecked = hide
                ToastUtils.showShort(successTip)
                // Success is broadcast through EventBus so other subscribers can react to the new
                // friendship visibility.
                EventBus.getDefault().post(IntimacyChangedEvent(hide))
            }

            override fun onApiError(code: Int, error: String) {
                cbSettingsFriendship.isChecked = !hide
                ToastUtils.showShort(failTip)
            }

            override fun onNetError(e: Throwable) {
                cbSettingsFriendship.isChecked = !hide
                ToastUtils.showShort(failTip)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    /**
     * 隐身开关
     */
    private fun toggleVisitorHide() {
        // The logged-out path opens login, puts the box back to the committed value, queues a
        // replay with pendingAction 0 and tracks an unsuccessful switch.
        if (!UserManager.isLoggedIn()) {
            RouteUtils.showLogin(context)
            cbVisitorSet.isChecked = visitorHidden
            pendingRefresh = true
            pendingAction = 0
            trackVisitorSwitch(false, false)
            return
        }
        // Visible state is derived from visitorHidden rather than the click's own flip; the
        // request below asks for the same inverted value.
        cbVisitorSet.isChecked = !visitorHidden

        val noneNetworkTip = getString(R.string.no_network_connection)
        if (!NetworkStatus.isConnected()) {
            ToastUtils.showShort(noneNetworkTip)
            cbVisitorSet.isChecked = visitorHidden
            return
        }
        showLoading()
        updateVisitorHide(!visitorHidden)
    }

    /**
     * 是否隐藏关注
     */
    private fun toggleFollowerVisibility() {
        // Same pattern as the visitor toggle, queuing pendingAction 1 for the onResume replay.
        if (!UserManager.isLoggedIn()) {
            RouteUtils.showLogin(context)
            cbSettingsFollowerVisibility.isChecked = followerHidden
            pendingRefresh = true
            pendingAction = 1
            trackFollowerSwitch(false, false)
            return
        }
        // The checkbox shows the inverse of the committed value while the request is in flight.
        cbSettingsFollowerVisibility.isChecked = !followerHidden

        val noneNetworkTip = getString(R.string.no_network_connection)
        if (!NetworkStatus.isConnected()) {
            ToastUtils.showShort(noneNetworkTip)
            cbSettingsFollowerVisibility.isChecked = followerHidden
            return
        }
        showLoading()
        updateFollowerShow(!followerHidden)
    }

    /**
     * The dialog reports true for online. Choosing online updates the label at once, and sends a
     * request only if the stored state is invisible, with hide = false. Choosing invisible while
     * visible asks for confirmation first; only on confirm do the label and the request (hide =
     * true) happen. Choosing invisible while already invisible only tracks the click.
     */
    private fun showOnlineStatusDialog() {
        val activity = activity
        if (activity != null) {
            val dialog = OnlineStatusDialog(activity) { onlineStatus ->
                if (onlineStatus) {
                    tvSettingsOnlineStatusVisibility.text = ResourceUtils.getString(R.string.online)
                    // 切换在线
                    if (UserPrefs.isOnlineInvisible2) {
                        updateOnlineStatus(!onlineStatus)
                    }
                } else {
                    if (!UserPrefs.isOnlineInvisible2) {
                        AlertDialogHelper(activity) {
                            tvSettingsOnlineStatusVisibility.text = ResourceUtils.getString(R.string.status_invisible)
                            updateOnlineStatus(!onlineStatus)
                            AnalyticsTracker.getInstance().track(this.className, "social_privacy_confirm_click", "", null)
                        }.show()
                    }
                    AnalyticsTracker.getInstance().track(className, "social_privacy_invisible_click", "", null)
                }
            }
            dialog.show()
        }
        // Tracked on every call, including when there is no host activity and no dialog is shown.
        AnalyticsTracker.getInstance().track(className, "social_privacy_status_click", "", null)
    }

    /**
     * Offline it shows a toast and returns before any dialog or request, so UserPrefs keeps its
     * old value.
     */
    private fun updateOnlineStatus(onlineStatus: Boolean) {
        val noneNetworkTip = getString(R.string.no_network_connection)
        if (!NetworkStatus.isConnected()) {
            ToastUtils.showShort(noneNetworkTip)
            return
        }
        showLoading()
        setOnlineStatus(onlineStatus)
    }

    /**
     * The API takes a public flag, so hide is inverted into UserIsPublic. Success updates the
     * cached user and privateAccount only when a user exists, and posts UserUpdatedEvent with that
     * user, which may be null. Failures leave privateAccount unchanged and restore the checkbox
     * from it.
     */
    private fun updatePrivateAccount(hide: Boolean) {
        val successTip = getString(R.string.private_account_changed_success)
        val failTip = getString(R.string.private_account_changed_failed)
        val userModel = UserManager.getUser()
        val data = UserIsPublic(!hide)
        apiClient.setAccountPrivate(data, object : ResponseCallback<ContestResponse>() {
            override fun onSuccess(data: ContestResponse) {
                userModel?.let {
                    userModel.isPublic = !hide
                    privateAccount = hide
                }
                ToastUtils.showShort(successTip)
                EventBus.getDefault().post(UserUpdatedEvent(userModel))
            }

            override fun onApiError(code: Int, error: String) {
                ToastUtils.showShort(failTip)
                cbPrivateSet.isChecked = privateAccount
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShort(failTip)
                cbPrivateSet.isChecked = privateAccount
            }

            override fun onFinish() {
                dismissLoading()
            }

        })
    }

    /**
     * The invisible flag is written to UserPrefs only on success. API errors show the server's
     * message, and network errors are silent; the label set by the dialog is not touched here.
     */
    private fun setOnlineStatus(hide: Boolean) {
        apiClient.setOnlineStatus(object : ResponseCallback<ContestResponse>() {

            override fun onSuccess(data: ContestResponse) {
                UserPrefs.putOnlineInvisible2(hide)
            }

            override fun onApiError(code: Int, error: String) {
                ToastUtils.showShort(error)
            }

            override fun onNetError(e: Throwable) {
            }

            override fun onFinish() {
                dismissLoading()
            }

        }, OnlineStatusBean(hide))
    }

    /**
     * 隐身
     */
    private fun updateVisitorHide(hide: Boolean) {
        val successTip = getString(R.string.private_account_changed_success)
        val failTip = getString(R.string.private_account_changed_failed)
        val data = VisitorHide(hide)
        apiClient.setVisitorHide(data, object : ResponseCallback<ContestResponse>() {

            override fun onSuccess(data: ContestResponse) {
                visitorHidden = hide
                UserPrefs.putVisitorHide2(hide)
                ToastUtils.showShort(successTip)
                trackVisitorSwitch(true, hide)
            }

            override fun onApiError(code: Int, error: String) {
                ToastUtils.showShort(failTip)
                cbVisitorSet.isChecked = visitorHidden
                trackVisitorSwitch(false, visitorHidden)
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShort(failTip)
                cbVisitorSet.isChecked = visitorHidden
                trackVisitorSwitch(false, visitorHidden)
            }

            override fun onFinish() {
                dismissLoading()
            }

        })
    }

    /**
     * 隐藏关注
     */
    private fun updateFollowerShow(hide: Boolean) {
        val successTip = getString(R.string.private_account_changed_success)
        val failTip = getString(R.string.private_account_changed_failed)
        val data = FollowerShow(!hide)
        apiClient.setFollowerShow(data, object : ResponseCallback<ContestResponse>() {

            override fun onSuccess(data: ContestResponse) {
                followerHidden = hide
                UserPrefs.putFollowerHide2(hide)
                ToastUtils.showShort(successTip)
                // The success event records !hide as hide_trace, while the failure paths record
                // followerHidden.
                trackFollowerSwitch(true, !hide)
            }

            override fun onApiError(code: Int, error: String) {
                ToastUtils.showShort(failTip)
                cbSettingsFollowerVisibility.isChecked = followerHidden
                trackFollowerSwitch(false, followerHidden)
            }

            override fun onNetError(e: Throwable) {
                ToastUtils.showShort(failTip)
                cbSettingsFollowerVisibility.isChecked = followerHidden
                trackFollowerSwitch(false, followerHidden)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    /**
     * Each call builds a new non-cancelable dialog so it cannot be dismissed while a request runs.
     * When the host context is unavailable it is created but not shown.
     */
    private fun showLoading() {
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.let {
            it.setCancelable(false)
        }

        if (!ActivityUtils.isAvailable(context)) {
            return
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        // Dismisses only while the context is available; otherwise the reference is kept and a
        // later call may dismiss it.
        if (loadingDialog != null && ActivityUtils.isAvailable(context)) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Sends visitor_switch with hide_trace and is_success; the follower helper below differs only
     * in the event name.
     */
    private fun trackVisitorSwitch(isSuccess: Boolean, hideTrace: Boolean) {
        val params = HashMap<String, Any>()
        params["hide_trace"] = hideTrace
        params["is_success"] = isSuccess
        AnalyticsTracker.getInstance().track(className, "visitor_switch", "", params)
    }

    private fun trackFollowerSwitch(isSuccess: Boolean, hideTrace: Boolean) {
        val params = HashMap<String, Any>()
        params["hide_trace"] = hideTrace
        params["is_success"] = isSuccess
        AnalyticsTracker.getInstance().track(className, "follower_switch", "", params)
    }

    /**
     * Used as the page name for every analytics event this fragment sends.
     */
    override fun getClassName(): String {
        return "setting_privacy"
    }
}
