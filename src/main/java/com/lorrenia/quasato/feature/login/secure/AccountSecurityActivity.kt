/*
 * Shows the account security screen, which asks its presenter to load an AccountSecurityModel;
 * showModel then fills in the security question, Facebook, email and phone rows and caches their
 * bound state in fields the click handlers read later. Taps open deep-link pages, start other
 * activities for a result, or show dialogs. Their outcomes come back through onActivityResult, a
 * fragment result listener for the email action dialog, and two event-bus subscriptions that tell
 * the presenter to act or reload. Facebook bind and unbind requests run here directly, with a
 * loading dialog covering each request, and dual-verification taps send an analytics event.
 */
package com.lorrenia.quasato.feature.login.secure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.feature.login.model.AccountSecurityModel
import com.lorrenia.quasato.feature.login.model.BindFacebookResp
import com.lorrenia.quasato.feature.login.network.LoginNetwork
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity
import com.lorrenia.quasato.user.login.email.ui.fragment.EmailSelectActionDialogFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.OnSetSecurityQuestionsSuccessEvent
import com.lorrenia.quasato.shared.models.event.OnValidateSecuritySuccessEvent
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.UserApi
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.connect.ThirdPartyConstant
import com.lorrenia.quasato.user.login.DisconnectDialog
import com.lorrenia.quasato.user.model.ThirdPartyModel
import com.lorrenia.quasato.user.model.UnBindToastHelper
import navigation.LoginNavigator
import unbind.UnbindFailedHelper
import dialogs.DialogHelper
import q71.a_2
import reactive.EventBus
import accountsecurity.AccountSecurityPresenter
import accountsecurity.AccountSecurityPresenterImpl
import accountsecurity.AccountSecurityView
import intent.IntentFactory
import response.ApiResponse
import subscriber.ApiSubscriber
import deeplink.DeepLinkRouter
import appconfig.AppInfo

/**
 * Implements DisconnectDialog.Callback so the Facebook unbind dialog can report its confirmation
 * back through onDisconnectDialogConfirm.
 */
class AccountSecurityActivity : MVPActivity<AccountSecurityPresenter, AccountSecurityView>(), AccountSecurityView, DisconnectDialog.Callback {
    private val mToolbar: Toolbar by bindView(R.id.V1)
    private val tvSid: TextView by bindView(R.id.D2)
    private val ivDotSecurityAccount: ImageView by bindView(R.id.q0)
    private val rlPhone: View by bindView(R.id.x1)
    private val llFacebook: View by bindView(R.id.b1)
    private val llEmail: View by bindView(R.id.a1)
    private val llPassword: View by bindView(R.id.e1)
    private val llDeleteAccount: View by bindView(R.id.Y0)
    private val llContent: View by bindView(R.id.X0)
    private val tvFacebookConnectStatus: TextView by bindView(R.id.k2)
    private val lytOtherLoginWay: LinearLayout by bindView(R.id.k1)
    private val tvEmailConnectStatus: TextView by bindView(R.id.i2)
    private val llDevicesManager: View by bindView(R.id.Z0)
    private val tvPhoneConnectStatus: TextView by bindView(R.id.z2)
    private val tvSecurityQuestionConnectStatus: TextView by bindView(R.id.C2)
    private val imgPhoneArrow: ImageView by bindView(R.id.b0)
    /**
     * Written only by updateFacebookName; it decides whether Facebook taps start binding or offer
     * the unbind dialog.
     */
    private var facebookBound = false
    /**
     * Comes from model.hasPwd, with null read as false, and is set true when the change-password
     * screen returns RESULT_OK; it is passed into every ChangePasswordActivity launch.
     */
    private var hasPassword = false
    /**
     * Cached from the model so the password flows can pass it on; null is sent as an empty string.
     */
    private var sid: String? = null
    /**
     * Written by updateEmail; null or empty means no bound email, which changes what the password
     * and email taps do.
     */
    private var email: String? = null
    /**
     * Written by updatePhone; only used to pick the analytics state on phone taps.
     */
    private var phone: String? = null
    // 删除账号H5
    private val deleteAccountUrl =
        AppInfo.getH5Host() + "/a-vue3/delete-the-account?showBar=0&showNavigation=false&new=true"

    /**
     * Created on first use, so the dialog is built only when a progress dialog is actually shown.
     */
    private val progressHelper by lazy {
        LoadingDialog(this)
    }

    override fun getCurrentPageName(): String = PAGE_NAME

    override fun getPageName(): String = PAGE_NAME

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before any bound view, starting with the toolbar, is touched.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_security)
        mToolbar.setNavigationOnClickListener { onNavigationBackClick() }
        // The model is requested before listeners are wired; the content view stays as the layout
        // leaves it until showModel makes it visible.
        presenter().loadAccountSecurity()
        initView()
        registerFragmentResultListener()
        subscribeEvents()
    }

    private fun onNavigationBackClick() {
        onBackPressed()
    }

    private fun registerFragmentResultListener() {
        // Registered with this activity as lifecycle owner, so results are delivered while it is
        // at least started and the listener is dropped when it is destroyed.
        supportFragmentManager.setFragmentResultListener(FRAGMENT_SELECT_ACTION_REQUEST_KEY, this) { requestKey, result ->
            onFragmentResult(requestKey, result)
        }
    }

    private fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == FRAGMENT_SELECT_ACTION_REQUEST_KEY) {
            // A missing result type reads as -1, which matches no branch, so the result is
            // ignored.
            val resultType = result.getInt(FRAGMENT_SELECT_ACTION_RESULT_KEY, -1)
            when(resultType) {
                FRAGMENT_SELECT_ACTION_RESULT_UNLINK -> {
                    // Starts the unlink screen with the cached email and the login type string
                    // carried in the same result bundle.
                    EmailLinkActivity.launchUnBindMailForResult(this, email, result.getString(FRAGMENT_SELECT_ACTION_RESULT_LOGIN_TYPE_KEY))
                }
                FRAGMENT_SELECT_ACTION_RESULT_UNLINK_FAILED -> {
                    // Only constructs the helper with this activity; nothing else is done with the
                    // result.
                    UnbindFailedHelper(this)
                }
                FRAGMENT_SELECT_ACTION_RESULT_CHANGE -> {
                    // 修改邮箱
                    EmailLinkActivity.launchChangeMailForResult(this, email)
                }
            }
        }
    }

    private fun subscribeEvents() {
        // Each subscription is handed to addDispose, which keeps it alongside the activity's other
        // disposables.
        addDispose(
            EventBus.getDefault().ofType(OnSetSecurityQuestionsSuccessEvent::class.java)
                .observeOn(a_2.a())
                .subscribe(this::onSetSecurityQuestionsSuccess)
        )

        addDispose(
            EventBus.getDefault().ofType(OnValidateSecuritySuccessEvent::class.java)
                .observeOn(a_2.a())
                .subscribe(::onValidateSecuritySuccess)
        )
    }

    private fun onValidateSecuritySuccess(event: OnValidateSecuritySuccessEvent) {
        // Validation success is passed straight to the presenter; this screen changes no views
        // itself.
        this.presenter().onValidateSuccess()
    }

    private fun onSetSecurityQuestionsSuccess(event: OnSetSecurityQuestionsSuccessEvent) {
        // The toast is posted to the status view's message queue, so it runs after the current
        // event has been handled, while the reload starts right away.
        tvSecurityQuestionConnectStatus.post {
            showSecuritySetToast()
        }
        // Reloading fetches a fresh model, so the question row shows its new enabled state.
        this.presenter().loadAccountSecurity()
    }

    private fun showSecuritySetToast() {
        ToastUtils.showToast(SharedR.string.b80)
    }

    private fun initView() {
        llFacebook.setOnClickListener { onFacebookBindClick(it) }
        tvFacebookConnectStatus.setOnClickListener { onFacebookStatusClick(it) }
        llPassword.setOnClickListener {
            onPasswordClick(it)
        }
        llDeleteAccount.setOnClickListener {
            onDeleteAccountClick(it)
        }
        // The other-login section is only ever hidden here; nothing makes it visible again.
        if (IntentFactory.instance.isOtherLoginHidden()) {
            lytOtherLoginWay.visibility = View.GONE
        }
        // These three rows use the debounced click extension, while the Facebook handlers check
        // ClickThrottle themselves.
        tvEmailConnectStatus.setOnDebouncedClick {
            onEmailClick()
        }
        llDevicesManager.setOnDebouncedClick {
            onDevicesManagerClick()
        }
        tvPhoneConnectStatus.setOnDebouncedClick {
            onPhoneStatusClick()
        }
    }

    private fun onFacebookBindClick(view: View) {
        if (ClickThrottle.isFastDoubleClick()) {
            return
        }
        // 未绑定时打开 Facebook 绑定流程
        if (!facebookBound) {
            // Tapping the row while bound does nothing; unbinding is offered only from the status
            // text.
            startThirdPartyLogin(100001)
        }
    }

    private fun onFacebookStatusClick(view: View) {
        if (ClickThrottle.isFastDoubleClick()) {
            return
        }
        // When bound, the dialog gets the Facebook type under "type" and, if UnBindToastHelper has
        // one, a title under "KEY_TITLE". Analytics records "close" for this path and "open" for
        // the bind path.
        if (facebookBound) {
            // 弹出解绑dialog
            val dialog = DisconnectDialog()
            dialog.setListener(this)
            val bundle = Bundle()
            val appName = ThirdPartyConstant.TYPE_ACCOUNT.TYPE_FACEBOOK
            bundle.putSerializable("type", appName)
            UnBindToastHelper.getTitle(appName)?.let {
                bundle.putString("KEY_TITLE", it)
            }
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "DisconnectDialog")
            trackDualVerificationClick("facebook", PARAM_STATE_CLOSE)
        } else {
            // 弹出绑定流程
            startThirdPartyLogin(100001)
            trackDualVerificationClick("facebook", PARAM_STATE_OPEN)
        }
    }

    private fun onPasswordClick(view: View) {
        // With a bound email the user goes to change password; without one the email verification
        // flow opens first.
        if (!email.isNullOrEmpty()) {
            ChangePasswordActivity.launchWithEmail(this, hasPassword, sid ?: "", email, REQUEST_CODE_CHANGE_PASSWORD)
        } else {
            EmailLinkActivity.launchVerifyLink(this)
        }
    }

    private fun onDeleteAccountClick(view: View) {
        DeepLinkRouter.open(this, deleteAccountUrl)
    }

    override fun showModel(model: AccountSecurityModel) {
        // The content block is made visible only once a model has arrived.
        llContent.visibility = View.VISIBLE
        tvSid.text = model.sid
        updateSecurityQuestionStatus(model.isSetAuthQuestion, model.authQuestionJumpUrl)
        updateFacebookName(model.facebook)
        updateEmail(model.email)
        updatePhone(model.phone, model.phoneBindUrl)
        // The cached sid and password flag are written after the rows, from the same model.
        this.hasPassword = model.hasPwd ?: false
        this.sid = model.sid
    }

    override fun showProgressDialog() {
        progressHelper.show()
    }

    override fun dismissProgressDialog() {
        progressHelper.dismiss()
    }

    override fun createPresenter(): AccountSecurityPresenter {
        return AccountSecurityPresenterImpl()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume rather than once, so the dot follows the stored new-user flag
        // each time the screen returns.
        if (UserStore.isNewUser()) {
            ivDotSecurityAccount.visibility = View.VISIBLE
        } else {
            ivDotSecurityAccount.visibility = View.GONE
        }
    }

    private fun startThirdPartyLogin(type: Int) {
        LoginNavigator.instance.launchThirdPartyLogin(this, type, REQUEST_CODE_CONNECT_THIRD_PARTY)
    }

    private fun updateFacebookName(facebook: String?) {
        // Only null or empty counts as unbound here, while updateEmail uses isNullOrBlank, so a
        // blank Facebook name is shown as bound but a blank email is shown as unbound.
        if (facebook.isNullOrEmpty()) {
            facebookBound = false
            tvFacebookConnectStatus.setTextColorRes(SharedR.color.T)
            tvFacebookConnectStatus.setText(SharedR.string.ei0)
        } else {
            facebookBound = true
            tvFacebookConnectStatus.text = facebook
            tvFacebookConnectStatus.setTextColorRes(SharedR.color.q)
        }
    }

    private fun updateEmail(email: String?) {
        this.email = email
        if (email.isNullOrBlank()) {
            tvEmailConnectStatus.setTextColorRes(SharedR.color.T)
            tvEmailConnectStatus.setText(SharedR.string.ei0)
        } else {
            tvEmailConnectStatus.text = email
            tvEmailConnectStatus.setTextColorRes(SharedR.color.q)
        }
    }

    private fun updatePhone(phone: String?, phoneBindUrl: String?) {
        this.phone = phone
        // The row is hidden only when both values are empty. For example, an empty phone with a
        // bind URL keeps the row, shows the unbound text in the unbound colour, and shows the
        // arrow.
        if (phone.isNullOrEmpty() && phoneBindUrl.isNullOrEmpty()) {
            rlPhone.visibility = View.GONE
        } else {
            rlPhone.visibility = View.VISIBLE
            // The tag holds the URL for onPhoneStatusClick. An empty URL string is still stored,
            // but a null one makes taps do nothing.
            tvPhoneConnectStatus.tag = phoneBindUrl
            imgPhoneArrow.isVisible = phoneBindUrl.isNullOrEmpty().not()
            if (phone.isNullOrEmpty()) {
                tvPhoneConnectStatus.setTextColorRes(SharedR.color.T)
                tvPhoneConnectStatus.setText(SharedR.string.ei0)
            } else {
                tvPhoneConnectStatus.setTextColorRes(SharedR.color.q)
                tvPhoneConnectStatus.text = phone
            }
        }
    }

    private fun updateSecurityQuestionStatus(isSetAuthQuestion: Boolean?, authQuestionJumpUrl: String?) {
        tvSecurityQuestionConnectStatus.tag = isSetAuthQuestion
        if (isSetAuthQuestion == true) {
            // 已经开启
            tvSecurityQuestionConnectStatus.setTextColorRes(SharedR.color.q)
            tvSecurityQuestionConnectStatus.setText(SharedR.string.di0)
            // Each update replaces the click listener, so the handler always matches the latest
            // state and captures that model's jump URL.
            tvSecurityQuestionConnectStatus.setOnDebouncedClick {
                onSecurityQuestionDetailClick(authQuestionJumpUrl)
            }
        } else {
            // 未开启
            tvSecurityQuestionConnectStatus.setTextColorRes(SharedR.color.T)
            tvSecurityQuestionConnectStatus.setText(SharedR.string.fi0)
            tvSecurityQuestionConnectStatus.setOnDebouncedClick {
                onSecurityQuestionOpenClick(authQuestionJumpUrl)
            }
        }
    }

    private fun onPhoneStatusClick() {
        // A null or non-string tag gives null, so the tap is ignored and nothing is tracked.
        val jumpUrl = tvPhoneConnectStatus.tag as? String
        if (jumpUrl != null) {
            DeepLinkRouter.open(this, jumpUrl)
            // The analytics state depends on whether a phone number is cached, not on what the
            // opened page does.
            if (!phone.isNullOrEmpty()) {
                trackDualVerificationClick("phone", PARAM_STATE_CLOSE)
            } else {
                trackDualVerificationClick("phone", PARAM_STATE_OPEN)
            }
        }
    }

    private fun onEmailClick() {
        if (!email.isNullOrEmpty()) {
            // 邮箱已绑定
            email?.let {
                // The dialog's choice comes back through the listener registered for
                // FRAGMENT_SELECT_ACTION_REQUEST_KEY in registerFragmentResultListener.
                EmailSelectActionDialogFragment.newInstance(it).also { dialog ->
                    dialog.show(supportFragmentManager, EmailSelectActionDialogFragment::class.java.name)
                }
            }
            trackDualVerificationClick("email", PARAM_STATE_CLOSE)
        } else {
            // 绑定邮箱
            EmailLinkActivity.launchBindMailForResult(this)
            trackDualVerificationClick("email", PARAM_STATE_OPEN)
        }
    }

    private fun onDevicesManagerClick() {
        DeepLinkRouter.open(this, AppInfo.getDevicesManagerUrl())
    }

    private fun onSecurityQuestionDetailClick(jumpUrl: String?) {
        // The confirm button opens the jump URL and the other button only closes the dialog; show
        // is called only if a dialog was returned.
        val dialog = DialogHelper.createConfirmDialog(
            this,
            null,
            ResourceUtils.getString(SharedR.string.gi0),
            ResourceUtils.getString(SharedR.string.Ah0),
            { di, _ ->
                DeepLinkRouter.open(this, jumpUrl)
                di.dismiss()
            },
            ResourceUtils.getString(SharedR.string.h2),
            { di, _ -> di.dismiss() }
        )
        dialog?.show()
        // "close" is tracked when the dialog is offered, whichever button is then pressed.
        trackDualVerificationClick("security_question", PARAM_STATE_CLOSE)
    }

    private fun onSecurityQuestionOpenClick(jumpUrl: String?) {
        DeepLinkRouter.open(this, jumpUrl)
        trackDualVerificationClick("security_question", PARAM_STATE_OPEN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHANGE_PASSWORD) {
            // Any other result code leaves hasPassword as it was.
            if (resultCode == Activity.RESULT_OK) {
                hasPassword = true
            }
        } else if (requestCode == REQUEST_CODE_CONNECT_THIRD_PARTY) {
            // This result code only shows a toast. Otherwise, if intent data is present, the
            // Facebook token is read from "key_connect_data"; if data is null, nothing happens.
            if (resultCode == 500001) {
                ToastUtils.showToast(SharedR.string.Uk0)
            } else if (data != null) {
                val connectData =
                    data.getParcelableExtra<ThirdPartyModel.FacebookModel>("key_connect_data")
                val token = connectData?.token
                if (!token.isNullOrEmpty()) {
                    // Only a non-empty token triggers the bind request; a missing model or empty
                    // token shows an error toast instead.
                    bindFacebook(token)
                } else {
                    ToastUtils.showToast(SharedR.string.ki0)
                }
            }
        } else if (requestCode == REQUEST_CODE_CHANGE_EMAIL) {
            if (resultCode == Activity.RESULT_OK) {
                val verifyCode = data?.getStringExtra("email_operate_result_verify_code")
                // The type is null only when data is null; an intent without the extra gives -1.
                val type: Int? = data?.getIntExtra("email_operate_result_type", -1)
                // The stored email is updated unless the type is 4. For example, type -1 updates
                // it from the new-email extra, and a missing extra clears the row to unbound.
                if (null == type || 4 != type) updateEmail(data?.getStringExtra("email_operate_result_new_email"))
                // A type of 4 or 5 disables push in UserStore and continues straight into change
                // password using the returned verify code.
                if (null != type && 4 == type || null != type && 5 == type) {
                    UserStore.setPushEnabled(false)
                    ChangePasswordActivity.launchWithVerifyCode(this, hasPassword, sid ?: "", verifyCode, REQUEST_CODE_CHANGE_PASSWORD)
                }
            }
        }
    }

    override fun onDisconnectDialogConfirm(type: ThirdPartyConstant.TYPE_ACCOUNT) {
        // The dialog's account type is ignored; confirming always unbinds Facebook.
        unbindFacebook()
    }

    private fun bindFacebook(token: String?) {
        // The progress dialog is shown before the request and dismissed in onFinish, after
        // success, API error or network error alike.
        showProgressDialog()
        val subscriber = object : ApiSubscriber<BindFacebookResp>() {
            override fun onSuccess(model: BindFacebookResp) {
                // The row is repainted from the server's name; a null or empty fbName would show
                // it as unbound.
                updateFacebookName(model.fbName)
            }

            override fun onApiError(code: Int, message: String) {
                ToastUtils.showToast(message)
            }

            override fun onNetError(t: Throwable) {
                ToastUtils.showToast(SharedR.string.ML)
            }

            override fun onFinish() {
                dismissProgressDialog()
            }
        }
        LoginNetwork.instance.bindFacebook(token).subscribe(subscriber)
        // The subscription's disposable goes to addDispose next to the event subscriptions.
        addDispose(subscriber.disposable)
    }

    private fun unbindFacebook() {
        showProgressDialog()
        val subscriber = object : ApiSubscriber<ApiResponse>() {
            override fun onSuccess(model: ApiResponse) {
                updateFacebookName(null)
            }

            override fun onApiError(code: Int, message: String) {
                // This API error code gets a fixed toast in place of the server message; every
                // other code shows the message as sent.
                if (code == 2001) {
                    ToastUtils.showToast(SharedR.string.qg0)
                } else {
                    ToastUtils.showToast(message)
                }
            }

            override fun onNetError(t: Throwable) {
                ToastUtils.showToast(SharedR.string.ML)
            }

            override fun onFinish() {
                dismissProgressDialog()
            }
        }
        // The Facebook account type's appName, lowercased, names the platform to unbind.
        UserApi.unbindThirdParty(ThirdPartyConstant.TYPE_ACCOUNT.TYPE_FACEBOOK.appName.lowercase()).subscribe(subscriber)
        addDispose(subscriber.disposable)
    }

    private fun trackDualVerificationClick(type: String, state: String) {
        // Every dual-verification tap sends this one event, with the row in "type" and "open" or
        // "close" in "state".
        AnalyticsTracker2.track(
            "common_accountsecuritypage_dual_verification_click",
            AnalyticsTracker2.EventBuilder().put("type", type).put("state", state)
        )
    }

    companion object {
        /**
         * Request codes let onActivityResult tell which started screen is returning.
         */
        private const val REQUEST_CODE_CONNECT_THIRD_PARTY = 102
        private const val REQUEST_CODE_CHANGE_PASSWORD = 109
        private const val REQUEST_CODE_CHANGE_EMAIL = 113

        private const val PARAM_STATE_OPEN = "open"
        private const val PARAM_STATE_CLOSE = "close"

        private const val PAGE_NAME = "account_security_page"

        /**
         * Public constants, so code outside this class can build a result bundle with matching
         * keys and values.
         */
        const val FRAGMENT_SELECT_ACTION_REQUEST_KEY = "fragment_request_key"
        const val FRAGMENT_SELECT_ACTION_RESULT_KEY = "fragment_result_key"
        const val FRAGMENT_SELECT_ACTION_RESULT_LOGIN_TYPE_KEY = "fragment_result_login_type_key"
        // 解绑
        const val FRAGMENT_SELECT_ACTION_RESULT_UNLINK = 100
        // 无法解绑
        const val FRAGMENT_SELECT_ACTION_RESULT_UNLINK_FAILED = 101
        // 修改邮箱
        const val FRAGMENT_SELECT_ACTION_RESULT_CHANGE = 200
    }
}
