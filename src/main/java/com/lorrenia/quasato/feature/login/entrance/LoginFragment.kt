/*
 * Shows a login overlay on top of the host's content and turns each login-button tap into a login
 * request on LoginViewModel. A tap first passes a policy check, then starts an email, phone or
 * third-party auth activity, and the matching launcher converts its result into a LoginModel or
 * LoginResultModel for the view model. The fragment observes the view model's LiveData to show
 * progress and errors, start password binding, identity validation or onboarding, and report
 * analytics. It then removes itself by popping the back-stack entry that show() created under TAG.
 * pendingLoginInfo carries the tapped method and its tap time from onLoginClick to the result
 * observers, which use it to report login duration.
 */
package com.lorrenia.quasato.feature.login.entrance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import databinding.LoginFragmentBinding
import com.kakao.sdk.auth.model.OAuthToken
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.parseLinks
import com.lorrenia.quasato.core.toolkit.ext.setAnimationListener
import com.lorrenia.quasato.core.toolkit.ext.setLinkClickListener
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.email.EmailHistoryActivity
import com.lorrenia.quasato.feature.login.entrance.guide.LoginGuideConfig
import com.lorrenia.quasato.feature.login.entrance.loginbtn.LoginClickListener
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.phone.ui.ResetPasswordActivity as BindPasswordActivity
import com.lorrenia.quasato.feature.login.phone.ui.InputPhoneActivity
import com.lorrenia.quasato.feature.login.secure.IdentityValidationActivity
import com.lorrenia.quasato.feature.login.third.AuthShadowActivity
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.feature.login.util.LoginEmailManager
import com.lorrenia.quasato.feature.login.util.PolicyDialogHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.shared.view.WaitProgress
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.guide.NuxInfoActivity
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.model.NextStepHelper
import com.lorrenia.quasato.user.model.ThirdPartyModel
import com.lorrenia.quasato.user.model.TwitterLoginData
import viewmodel.LoginViewModel
import bus.AppEventBus
import router.DeepLinkRouter
import customerservice.CustomerService
import urlparam.UrlParamBuilder
import appinfo.AppInfo
import settings.AppSettings
import popup.PopupManager
import threading.ThreadUtils

/**
 * Receives onLoginShow and onLoginClick from loginButtonView, which is registered with this
 * fragment in onViewReady.
 */
class LoginFragment : BaseFragment<LoginFragmentBinding>(), LoginClickListener {

    /**
     * Scoped to this fragment, so each instance has its own state.
     */
    private val viewModel:LoginViewModel by viewModels<LoginViewModel>()
    //加载框
    private lateinit var waitProgress: WaitProgress
    /**
     * The start callback in dismissLogin sets this flag and the end callback clears it. While it
     * is true, further dismiss calls from the background, the close icon or the back key do not
     * start a second exit animation.
     */
    private var animationRunning = false//退出动画是否正在执行中
    //上报登录按钮点击到结果的代码
    private var pendingLoginInfo: Pair<String, Long>? = null

    /**
     * Is null when no arguments were set, which is why callers compare it with == true.
     */
    private val enterAnimation by lazy {
        arguments?.getBoolean(LoginSource.KEY_ENTER_ANIMATION)
    }
    private val exitAnimation by lazy {
        arguments?.getBoolean(LoginSource.KEY_EXIT_ANIMATION)
    }
    /**
     * currentPage and source come only from show(), and getAnalyticsParams copies them into every
     * analytics event.
     */
    private val currentPage by lazy {
        arguments?.getString(LoginSource.KEY_CURRENT_PAGE)
    }
    private val source by lazy {
        arguments?.getString(LoginSource.KEY_SOURCE)
    }

    /**
     * With goToNuxInfo true it jumps to the given step. Otherwise it jumps only when UserStore
     * already holds a non-empty next step, and then passes null. It always dismisses afterwards.
     * For example, a check result of (false, true, "x") ignores "x" and uses the stored step, if
     * there is one.
     */
    private fun handleLoginSuccess(goToNuxInfo: Boolean, nexStep: String?) {
        if (goToNuxInfo) {
            context?.let {
                NextStepHelper.jumpNext(it, nexStep)
            }
        } else {
            if (UserStore.getNextStep().isNotEmpty()) {
                context?.let {
                    NextStepHelper.jumpNext(it, null)
                }
            }
        }
        // By now the user is normally logged in, so this call pops at once without the exit
        // animation.
        dismissLogin()
    }

    /**
     * 手机号登录返回结果
     */
    private val inputPhoneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // These two codes are handled the same way: as a login result with false and 3. Code
            // 500006 differs only in passing true.
            Activity.RESULT_OK, 500004 -> {
                // If the "loginModel" extra is missing, nothing is sent and the overlay stays
                // open.
                val loginModel = result.data?.getParcelableExtra<LoginResultModel>("loginModel")
                if (loginModel != null) {
                    viewModel.handleLoginResult(false, 3, loginModel)
                }
            }
            // A cancelled phone flow does nothing, so the overlay stays on the same screen.
            Activity.RESULT_CANCELED -> {

            }
            500006 -> {
                val loginModel = result.data?.getParcelableExtra<LoginResultModel>("loginModel")
                if (loginModel != null) {
                    viewModel.handleLoginResult(true, 3, loginModel)
                }
            }
            // The errorState observer shows this message as a toast and hides the progress dialog.
            500001 -> {
                viewModel.errorState().setValue(Triple(
                    true,
                    result.resultCode.toString(),
                    ResourceUtils.getString(ResourceR.string.Uk0)
                ))
            }

            // A triple with a null message shows no toast, but the observer still dismisses the
            // progress dialog.
            500002 -> {
                viewModel.errorState().setValue(Triple(false, null, null))
            }

            else -> {
                // Any other code falls back to a phone token login. The token is whatever the
                // key_connect_data extra holds, and it is null if the extra is absent.
                val data = result.data?.getParcelableExtra<ThirdPartyModel.AccountKitModel>("key_connect_data")
                viewModel.phoneTokenLogin(LoginModel("phone", null, null, data?.token, null))
            }
        }
    }

    /**
     * Handles the result of AuthShadowActivity. Codes 500002 and 500001 are handled first, in the
     * same way as in the phone launcher. Otherwise key_connect_type, which is the value
     * onLoginClick passed to launchShadowActivity, selects how the key_connect_data extra is read.
     * Each branch yields a pair of numeric login type and LoginModel: for example, 100002 with a
     * Google model becomes 2 to a "google" model that carries its token and serviceAuthCode.
     */
    private fun handleThirdPartyResult(result: ActivityResult) {
        if (result.resultCode == 500002) {
            viewModel.errorState().setValue(Triple(false, null, null))
            return
        }
        if (result.resultCode == 500001) {
            viewModel.errorState().setValue(Triple(
                true,
                result.resultCode.toString(),
                ResourceUtils.getString(ResourceR.string.Uk0)
            ))
            return
        }
        // When there is no data intent, this is null rather than -1, and either value falls to the
        // else branch.
        val connectType = result.data?.getIntExtra("key_connect_type", -1)
        val (loginType, loginModel) = when (connectType) {
            100001 -> {
                val data = result.data?.getParcelableExtra<ThirdPartyModel.FacebookModel>("key_connect_data")
                1 to LoginModel("facebook", null, null, data?.token, null)
            }
            100002 -> {
                val data = result.data?.getParcelableExtra<ThirdPartyModel.GoogleModel>("key_connect_data")
                2 to LoginModel("google", null, null, data?.token, data?.serviceAuthCode)
            }
            100006 -> {
                val data = result.data?.getParcelableExtra<ThirdPartyModel.VkModel>("key_connect_data")
                // VK is the only branch that also passes an email into the model.
                7 to LoginModel("vk", data?.email, null, data?.accessToken, null)
            }
            100007 -> {
                val data = result.data?.getParcelableExtra<OAuthToken>("key_connect_data")
                8 to LoginModel("kakao", null, null, data?.accessToken, null)
            }
            100010 -> {
                val data = result.data?.getStringExtra("key_connect_data")
                // Huawei passes its extra as codeVerifier and leaves the token slot null.
                11 to LoginModel("huawei", null, null, null, null, codeVerifier = data)
            }
            100005 -> {
                val data = result.data?.getStringExtra("key_connect_data")
                // LINE puts the raw string extra into the token slot.
                6 to LoginModel("line", null, null, data, null)
            }
            100008 -> {
                val data = result.data?.getStringExtra("key_connect_data")
                val codeVerifier = result.data?.getStringExtra("key_connect_data_code_verifier")
                // TikTok reads two extras: the code goes into the token slot and the verifier into
                // codeVerifier.
                9 to LoginModel("tiktok", null, null, data, null, codeVerifier = codeVerifier)
            }
            100009 -> {
                val twitterValue = result.data?.getParcelableExtra<TwitterLoginData>("key_connect_data")
                (10 to LoginModel("twitter", null, null, twitterValue?.token, null, null)).apply {
                    // The token secret and user id are set after construction, and the numeric
                    // user id is converted to a string.
                    this.second.tokenSecret = twitterValue?.tokenSecret
                    this.second.twitterUserId = twitterValue?.twitterUserId?.toString()
                }
            }
            else -> 0 to null
        }
        // An unknown or missing connect type gives a null model, so no login is attempted.
        // Progress stays as checkPolicyToInterrupt left it.
        loginModel?.let { viewModel.thirdPartyLogin(loginType, it, context) }
    }

    /**
     * Animates out only when the user is not logged in or forceAnimate is set; otherwise, or when
     * there is no context, it pops at once. POP_BACK_STACK_INCLUSIVE with TAG removes the entry
     * that show() added, together with any entries above it.
     */
    fun dismissLogin(forceAnimate: Boolean = false) {
        if (forceAnimate || !UserManager.isLoggedIn()) {
            context?.let {
                // A fresh Animation object is built on every call, even if the one below is then
                // not started.
                val exitAnimation = AnimationUtils.loadAnimation(it, ViewR.anim.w)
                exitAnimation.setAnimationListener({
                    animationRunning = true
                }, {
                    animationRunning = false
                    // Hides the content once the animation ends so that it does not reappear
                    // before the deferred pop runs. The isVisible check skips this when the
                    // fragment is no longer shown.
                    if (isVisible) {
                        binding.layoutContent.visibility = View.INVISIBLE
                    }
                    // Posting with zero delay runs the pop after the animation callback returns.
                    // Any exception from popBackStack, such as after the state has been saved, is
                    // dropped.
                    ThreadUtils.postDelayed({
                        try {
                            parentFragmentManager.popBackStack(
                                TAG,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        } catch (e: Exception) {
                        }
                    }, 0)
                })
                // Only the first call in a series starts the animation. Later calls while it runs
                // do nothing visible.
                if (!animationRunning) {
                    binding.layoutContent.startAnimation(exitAnimation)
                }
            } ?: parentFragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            parentFragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Each call creates a new builder over a new parameter map, so values added for one event do
     * not carry over to the next.
     */
    private fun getAnalyticsDone(): AnalyticsTracker.EventBuilder {
        return AnalyticsTracker.EventBuilder().params(getAnalyticsParams())
    }

    private fun getAnalyticsParams(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().apply {
            put("current_page", currentPage)
            put("source", source)
            // Every event is tagged with this fixed page value, which matches getPageName.
            put("login_page", "login_dialog")
        }
    }

    override fun getPageName(): String {
        return "login_dialog"
    }

    /**
     * Both the dimmed root and the close icon dismiss without force, so a logged-in user sees an
     * immediate pop rather than the exit animation.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        binding.layoutRoot.setOnClickListener {
            dismissLogin()
        }
        binding.ivClose.setOnClickListener {
            dismissLogin()
        }
        binding.loginButtonView.setLoginClickListener(this)
        // Chooses the button style and whether the register tip is shown before any data arrives.
        updateRegisterTip()
        binding.tvCustomerService.setOnClickListener {
            onCustomerServiceClick(it)
        }

        // Decides which policy UI is used. The checkbox layout uses links parsed from a formatted
        // string, while tvPolicy gets its text later from the policyText observer.
        // isNeedShowPolicy reads the visibility set here.
        if (PolicyDialogHelper.isPolicyCheckEnabled()) {
            binding.tvPolicy.visibility = View.GONE
            binding.layoutPolicy.visibility = View.VISIBLE
            // Starts the checkbox checked if the user agreed to the policy earlier.
            binding.cbPolicy.isChecked = AppSettings.isAgreePolicy()
            val term = ResourceUtils.getString(ResourceR.string.w0)
            // The four format arguments must match the placeholders of this resource in order:
            // term text, terms URL, term text again, privacy URL.
            val privacy = ResourceUtils.getString(ResourceR.string.mj0, term, AppInfo.termsUrl(), term, AppInfo.privacyUrl())
            val linkText = privacy.parseLinks()
            binding.tvNewPolicy.text = linkText
            binding.tvNewPolicy.setLinkClickListener { tv, url ->
               onUrlClick(tv,url)
            }
        } else {
            // ClickableSpans in tvPolicy receive taps only with a link movement method installed.
            binding.tvPolicy.movementMethod = LinkMovementHelper.getInstance()
        }

        // Lets the view model call back into this fragment for email history handling.
        viewModel.setEmailHistoryCallback(EmailHistoryCallback(this))

        // 背景底部留出系统栏的高度
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutRoot) { _, insets ->
            val lpBottomMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // Applies the bottom system-bar inset as the background view's bottom margin. The
            // insets are returned unconsumed.
            val lp = binding.vewBackground.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = lpBottomMargin
            binding.vewBackground.layoutParams = lp
            insets
        }
    }

    /**
     * Opens the tapped link through the deep-link router, using the TextView's context.
     */
    private fun onUrlClick(mv:TextView,url:String) {
        DeepLinkRouter.open(mv.context, url)
    }

    override fun observeData() {

        // The pair holds the full text and a map from position to the word that becomes clickable.
        // Position 0 opens the terms URL, 1 the privacy URL (both with a title parameter), and 2
        // the help URL. Any other key makes the word a span that does nothing.
        viewModel.policyText().observe(viewLifecycleOwner) { pair ->
            val linkText = pair.first
            // Declared var because each replacement returns the builder that the next entry must
            // work on.
            var spannableStringBuilder = SpannableStringBuilder(linkText)
            pair.second.entries.forEach {
                val position  = it.key
                spannableStringBuilder = StringUtils.replaceWordToSpanTextWithClick(
                    spannableStringBuilder,
                    it.value,
                    1,
                    object: ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Taps after the fragment is detached are ignored, even though cases 0
                            // and 1 use the application context.
                            val ctx = context ?: return
                            when (position) {
                                0 -> DeepLinkRouter.open(AppContextHolder.context, UrlParamBuilder.build(AppInfo.termsUrl(), "title", ResourceUtils.getString(ResourceR.string.Qf0)))
                                1 -> DeepLinkRouter.open(AppContextHolder.context, UrlParamBuilder.build(AppInfo.privacyUrl(), "title", ResourceUtils.getString(ResourceR.string.zX)))
                                2 -> DeepLinkRouter.open(ctx, UrlParamBuilder.build(AppInfo.helpUrl()))
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isAntiAlias = true
                            ds.isUnderlineText = true
                        }

                    }
                )
            }
            binding.tvPolicy.text = spannableStringBuilder
        }

        // The password screen gets the login response and the analytics params, and its result
        // goes to handleThirdPartyLoginResultLegacy.
        viewModel.bindPasswordEvent().observe(viewLifecycleOwner, { result ->
            context?.let {
                bindPasswordLauncher.launch(
                    Intent(it, BindPasswordActivity::class.java).putExtra("LoginRespResult", result)
                        .putExtra(LoginSource.KEY_ANALYTICS, getAnalyticsParams()))
            }
        })

        // The triple holds isNew, needFillInfo and the default next step. A new user with
        // needFillInfo false goes to NuxInfoActivity, whose launcher dismisses on any result.
        // Every other case goes to handleLoginSuccess: for example, (true, true, "s") jumps to
        // "s".
        viewModel.nuxCheckResult().observe(viewLifecycleOwner, { nuxCheckResult ->
            val (isNew, needFillInfo, defaultNextStep) = nuxCheckResult
            if (isNew && !needFillInfo) {
                context?.let {
                    // Reads the same triple back from the LiveData to pass its third value to the
                    // onboarding intent.
                    val model = viewModel.nuxCheckResult().value
                    nuxInfoLauncher.launch(
                        NuxInfoActivity.createIntent(it, model?.third)
                    )
                }
            } else {
                handleLoginSuccess(isNew, defaultNextStep)
            }
        })

        // Progress is shown when checkPolicyToInterrupt sets true, and it is hidden both here and
        // by the errorState observer.
        viewModel.loadingState().observe(viewLifecycleOwner, { loading ->
            if (loading) {
                waitProgress.show()
            } else {
                waitProgress.dismiss()
            }
        })

        // The first value names the login method and the third is the result. The duration event
        // is sent only when the pending method equals the mapped method, ignoring case. For
        // example, a tap on "google" at 1000 ms and an event at 4000 ms report a duration of 3000.
        viewModel.loginResultEvent().observe(viewLifecycleOwner) { data ->
            data?.let {
                val loginMethodType = it.first
                AnalyticsTracker.track(
                    "relogin_app_loginresult_backend",
                    getAnalyticsDone().add("loginmethods", mapMethod(loginMethodType))
                        .add("logintype", "Login")
                        .add("result", it.third)
                )
                //处理登录时长上报
                pendingLoginInfo?.let { pair ->
                    if (pair.first.equals(mapMethod(loginMethodType), true)) {
                        val endTime = System.currentTimeMillis()
                        AnalyticsTracker.track(
                            "relogin_app_loginduration_backend",
                            getAnalyticsDone().add("loginmethods", mapMethod(loginMethodType))
                                .add("logintype", "Login")
                                .add("result", it.third)
                                .add("duration", endTime - pair.second)
                                .add("start_timestamp", pair.second)
                                .add("end_timestamp", endTime)
                        )
                    }
                    // Cleared whether or not the method matched, so one tap gives at most one
                    // duration report.
                    pendingLoginInfo = null
                }
            }
        }

        // Sends a registration event with the second value and a login-result event with the
        // third. Duration is handled the same way as for logins, but tagged as Register.
        viewModel.registerResultEvent().observe(viewLifecycleOwner) { data ->
            data?.let {
                val type = data.first
                AnalyticsTracker.track(
                    "common_app_regsuccess_backend",
                    getAnalyticsDone().add("type", mapMethod(type))
                        .add("result", it.second)
                )
                AnalyticsTracker.track(
                    "relogin_app_loginresult_backend",
                    getAnalyticsDone().add("loginmethods", mapMethod(type))
                        .add("logintype", "Register")
                        .add("result", it.third)
                )
                //处理注册时长上报
                pendingLoginInfo?.let { pair ->
                    if (pair.first.equals(mapMethod(type), true)) {
                        val endTime = System.currentTimeMillis()
                        AnalyticsTracker.track(
                            "relogin_app_loginduration_backend",
                            getAnalyticsDone().add("loginmethods", mapMethod(type))
                                .add("logintype", "Register")
                                .add("result", it.third)
                                .add("duration", endTime - pair.second)
                                .add("start_timestamp", pair.second)
                                .add("end_timestamp", endTime)
                        )
                    }
                    // Cleared here too, so a register event followed by a login event yields only
                    // one duration report.
                    pendingLoginInfo = null
                }
            }
        }

        // A null or empty message shows no toast. The progress dialog is always dismissed.
        viewModel.errorState().observe(viewLifecycleOwner, {
            val message = it.third
            if (!message.isNullOrEmpty()) {
                ToastUtils.show(message)
            }
            waitProgress.dismiss()
        })

        // The validation screen's contract returns a pair of login type and model. A login is
        // retried only when both are non-null.
        viewModel.identityValidationEvent().observe(viewLifecycleOwner, { accountKitParams ->
            identityValidationLauncher.launch(accountKitParams)
        })

    }

    /**
     * Is true only when the checkbox layout is in use and unchecked. The tvPolicy layout never
     * asks first.
     */
    private fun isNeedShowPolicy(): Boolean {
        if (binding.layoutPolicy.visibility == View.VISIBLE && !binding.cbPolicy.isChecked) {
            return true
        }
        return false
    }

    /**
     * 系统个人信息填写页面
     */
    private val nuxInfoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any result from the onboarding screen, including a cancel, closes the overlay.
        dismissLogin()
    }

    /**
     * 绑定密码页面返回结果
     */
    private val bindPasswordLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleThirdPartyLoginResultLegacy(result)
    }

    /**
     * 账户安全校验页面
     */
    private val identityValidationLauncher = registerForActivityResult(
        IdentityValidationActivity.ResultContract()
    ) { result ->
        result?.let {
            // The result is a pair of login type and model, as returned by the validation screen's
            // contract.
            val loginType = it.first
            val loginModel = it.second
            if (loginType != null && loginModel != null) {
                viewModel.thirdPartyLogin(loginType, loginModel, context)
            }
        }
    }

    /**
     * Registered with this fragment as the lifecycle owner, so the callback goes away when the
     * fragment is destroyed. A back press forces the exit animation even for a logged-in user.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismissLogin(true)
                }
            })
    }

    /**
     * Has three modes. The register-tip guide shows the tip with the white background. The style
     * guide sets the background by gray style and shows the tip only if configured. The default
     * hides the tip. Tapping the tip's span logs a click, hides the tip and reloads the buttons
     * with the second flag false.
     */
    private fun updateRegisterTip() {
        if (LoginGuideConfig.isRegisterTipGuide()) {
            binding.toLoginRegister.visibility = View.VISIBLE
            binding.loginButtonView.showLoginButtons(false, true, "write_bg")
            binding.toLoginRegister.text = buildPolicySpan {
                // 切换到正常模式
                AnalyticsTracker.track(
                    "relogin_partyhomepage_registerbtn_login_click",
                    this.getAnalyticsDone()
                )
                binding.toLoginRegister.visibility = View.GONE
                binding.loginButtonView.showLoginButtons(false, false, "write_bg")
            }
            binding.toLoginRegister.movementMethod = LinkMovementHelper.getInstance()
        } else {
            if (LoginGuideConfig.isStyleGuide()) {
                binding.loginButtonView.showLoginButtons(
                    false,
                    LoginGuideConfig.showRegisterTip(),
                    if (LoginGuideConfig.isGrayStyle()) "gray_bg" else "normal"
                )
                if (LoginGuideConfig.showRegisterTip()) {
                    binding.toLoginRegister.visibility = View.VISIBLE
                    binding.toLoginRegister.text = buildPolicySpan {
                        // 切换到正常模式
                        AnalyticsTracker.track(
                            "relogin_partyhomepage_registerbtn_login_click",
                            this.getAnalyticsDone()
                        )
                        binding.toLoginRegister.visibility = View.GONE
                        binding.loginButtonView.showLoginButtons(
                            false,
                            false,
                            if (LoginGuideConfig.isGrayStyle()) "gray_bg" else "normal"
                        )
                    }
                    binding.toLoginRegister.movementMethod = LinkMovementHelper.getInstance()
                } else {
                    binding.toLoginRegister.visibility = View.GONE
                }
            } else {
                binding.toLoginRegister.visibility = View.GONE
                binding.loginButtonView.showLoginButtons(false, false, "normal")
            }
        }
    }

    /**
     * Formats the pH and Y strings into zH, then makes the occurrence of the Y text clickable and
     * colored with R.color.d. The span draws no underline and runs clickSpan on tap.
     */
    fun buildPolicySpan(clickSpan: () -> Unit): CharSequence {
        val term = ResourceUtils.getString(ResourceR.string.pH)
        val privacy = ResourceUtils.getString(ResourceR.string.Y)
        val rawText = ResourceUtils.getString(ResourceR.string.zH, term, privacy)
        return StringUtils.replaceWordToSpanTextWithColor(
            SpannableStringBuilder(rawText),
            privacy,
            privacy, 0, -1,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickSpan()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isAntiAlias = false
                    ds.isUnderlineText = false
                }
            },
            R.color.d
        )
    }

    /**
     * The login_page value added here is the same as the one getAnalyticsParams already sets.
     */
    private fun onCustomerServiceClick(it: View) {
        AnalyticsTracker.track(
            "relogin_partyhomepage_customerservice_click",
            getAnalyticsDone().add("login_page", "login_dialog")
        )
        context?.let { CustomerService.open(it, "2") }
    }

    /**
     * Reduces variant method names to channel names, both for analytics and for matching
     * pendingLoginInfo. For example, "otp_message" and "phone_password" both give "phone". Unknown
     * names and null give null, which never matches a pending tap.
     */
    private fun mapMethod(mode: String?): String? {
        return when (mode) {
            "email_register",
            "otp_email",
            "email" -> "email"
            "vk_register",
            "vk" -> "vk"
            "facebook_phone_register",
            "phone_password",
            "otp_message",
            "phone" -> "phone"
            "facebook_register",
            "facebook" -> "facebook"
            "google_register",
            "google" -> "google"
            "huawei" -> "huawei"
            "twitter" -> "twitter"
            "tiktok_register",
            "tiktok" -> "tiktok"
            "line" -> "line"
            "kakao_register",
            "kakao" -> "kakao"
            else -> null
        }
    }

    /**
     * Must run before any observer or onDestroy touches waitProgress, since the property is
     * lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        waitProgress = WaitProgress(context)
    }

    /**
     * In guest mode it posts a cancel event carrying the exit-animation flag. A missing argument
     * counts as false.
     */
    override fun onDestroy() {
        waitProgress.dismiss()
        PopupManager.dismissAll()
        if (UserManager.isGuestMode()) {
            AppEventBus.getInstance().post(LoginCancelEvent(exitAnimation == true))
        }
        super.onDestroy()
    }

    /**
     * Starts the view model's initial load after the base class has set up its data.
     */
    override fun initData() {
        super.initData()
        viewModel.loadData()
    }

    //==============================Third Party Login======================================================

    private fun checkPolicyToInterrupt(requestIfNeed: Boolean, interruptCallback: () -> Unit) {
        // When consent is needed, the launch runs only from the policy dialog's callback.
        // Otherwise it runs at once. Only third-party logins pass true, so only they show progress
        // before launching.
        if (isNeedShowPolicy()) {
            PolicyDialogHelper.showPolicyDialog(activity) {
                if (requestIfNeed) {
                    viewModel.loadingState().setValue(true)
                }
                interruptCallback()
            }
        } else {
            if (requestIfNeed) {
                viewModel.loadingState().setValue(true)
            }
            interruptCallback()
        }
    }

    /**
     * Handles the password-binding result with the same codes as the phone launcher, except that
     * cancel and all other codes fall to the empty else branch.
     */
    private fun handleThirdPartyLoginResultLegacy(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK, 500004 -> {
                val data = result.data?.getParcelableExtra<LoginResultModel>("loginModel")
                if (data != null) {
                    viewModel.handleLoginResult(false, 3, data)
                }
            }
            500002 -> {
                viewModel.errorState().setValue(Triple(false, null, null))
            }
            500001 -> {
                viewModel.errorState().setValue(Triple(
                    true,
                    result.resultCode.toString(),
                    ResourceUtils.getString(ResourceR.string.Uk0)
                ))
            }
            500006 -> {
                val data = result.data?.getParcelableExtra<LoginResultModel>("loginModel")
                if (data != null) {
                    viewModel.handleLoginResult(true, 3, data)
                }
            }
            else -> {
            }
        }
    }

    private val emailHistoryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleEmailLoginResult(result)
    }

    /**
     * 中转邮箱登录结果
     */
    private fun handleEmailLoginResult(result: ActivityResult) {
        // The account is saved whenever the user, email and password are all present, before the
        // result code is checked. This includes a cancelled result.
        val resultCode = result.resultCode
        val dataIntent = result.data
        val loginResult = dataIntent?.getParcelableExtra<LoginResultModel>("loginModel")
        val userModel = loginResult?.user
        val email = dataIntent?.getStringExtra("email")
        val password = dataIntent?.getStringExtra("password")

        if (userModel != null && email != null && password != null) {
            LoginEmailManager.saveLoginAccount(
                userModel, email, password
            )
        }

        when (resultCode) {
            Activity.RESULT_CANCELED -> return
            // Result code 3 is sent with true and 4, the same arguments as the fallback case
            // below.
            3 -> {
                if (loginResult != null) {
                    viewModel.handleLoginResult(true, 4, loginResult)
                }
            }
            // A regular result is sent with false and 4.
            Activity.RESULT_OK, 500004 -> {
                if (loginResult != null) {
                    viewModel.handleLoginResult(false, 4, loginResult)
                }
            }
            else -> {
                // Other codes act only if UserManager already reports a logged-in user.
                if (UserManager.isLoggedIn()) {
                    if (loginResult != null) {
                        viewModel.handleLoginResult(true, 4, loginResult)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or the context is no longer alive. All three
     * launch helpers use this guard.
     */
    private fun launchEmailActivity(ctx: Context) {
        if (isAdded && ctx.isContextAlive()) {
            val intent = Intent(ctx, EmailHistoryActivity::class.java).apply {
                putExtra(LoginSource.KEY_ANALYTICS, getAnalyticsParams())
            }
            emailHistoryLauncher.launch(intent)
        }
    }

    private fun launchPhoneActivity(ctx: Context) {
        if (isAdded && ctx.isContextAlive()) {
            val intent = Intent(ctx, InputPhoneActivity::class.java).apply {
                putExtra(LoginSource.KEY_ANALYTICS, getAnalyticsParams())
            }
            inputPhoneLauncher.launch(intent)
        }
    }

    /**
     * Sends the connect type that handleThirdPartyResult reads back from the result.
     */
    private fun launchShadowActivity(ctx: Context, connectType: Int) {
        if (isAdded && ctx.isContextAlive()) {
            val intent = Intent(ctx, AuthShadowActivity::class.java)
                .putExtra("key_connect_type", connectType)
                .putExtra("key_accountkit_custom", false)
            authShadowLauncher.launch(intent)
        }
    }

    private fun showEmailLogin() {
        // The context is captured before the policy dialog, so the launch guard checks this same
        // context later.
        val ctx = context ?: return
        checkPolicyToInterrupt(false){launchEmailActivity(ctx)}
    }

    private fun showPhoneLogin() {
        val ctx = context ?: return
        checkPolicyToInterrupt(false){launchPhoneActivity(ctx)}
    }

    private fun showThirdPartyLogin(type: Int) {
        val ctx = context ?: return
        checkPolicyToInterrupt(true) { launchShadowActivity(ctx, type) }
    }

    companion object {
        /**
         * Adds the overlay into container, which is the activity content view by default, under
         * TAG and on a back-stack entry of the same name. dismissLogin pops that entry.
         */
        fun show(
            fm: FragmentManager,
            showEnterInAnimation: Boolean,
            showExitOutAnimation: Boolean,
            loginCurrentPage: String?,
            loginSource: String?,
            container: Int = android.R.id.content
        ) {
            val loginDialog = LoginFragment()
            loginDialog.arguments = bundleOf(
                LoginSource.KEY_ENTER_ANIMATION to showEnterInAnimation,
                LoginSource.KEY_EXIT_ANIMATION to showExitOutAnimation,
                LoginSource.KEY_CURRENT_PAGE to loginCurrentPage,
                LoginSource.KEY_SOURCE to loginSource
            )
            fm.beginTransaction()
                .add(container, loginDialog, TAG).addToBackStack(TAG)
                .commit()
        }
        /**
         * Used both as the fragment tag and as the back-stack name.
         */
        private const val TAG = "smuser_login_fragment"
    }

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): LoginFragmentBinding {
        // The view is not attached here, because the fragment framework adds it to the container
        // itself.
        return LoginFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs enter animations on the background and the content only when show() asked for them.
        if (enterAnimation == true) {
            binding.vewBackground.startAnimation(AnimationUtils.loadAnimation(context, ViewR.anim.a))
            binding.layoutContent.startAnimation(AnimationUtils.loadAnimation(context, ViewR.anim.u))
        }
        // The popup show event is sent on every view creation, including after a view is
        // recreated.
        AnalyticsTracker.track("relogin_partyhomepage_popup_show", getAnalyticsDone())
    }

    /**
     * 第三方登录返回结果
     */
    private val authShadowLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleThirdPartyResult(result)
    }

    /**
     * Sends one show event for each known channel, together with its position in the list. Unknown
     * channel names are skipped.
     */
    override fun onLoginShow(channelList: List<String>) {
        channelList.forEachIndexed { index, loginChannel ->
            when (loginChannel) {
                "google" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "google").add("index", index))
                "huawei" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "huawei").add("index", index))
                "twitter" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "twitter").add("index", index))
                "tiktok" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "tiktok").add("index", index))
                "facebook" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "facebook").add("index", index))
                "vk" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "vk").add("index", index))
                "line" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "line").add("index", index))
                "email" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "email").add("index", index))
                "phone" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "phone").add("index", index))
                "kakao" -> AnalyticsTracker.track("relogin_partyhomepage_registerbtn_show", getAnalyticsDone().add("loginmethods", "kakao").add("index", index))
            }
        }
    }

    /**
     * Each channel starts its flow and records the tap time. Third-party channels pass a connect
     * type that handleThirdPartyResult maps back, such as "kakao" to 100007 to type 8. The
     * timestamp is taken at the tap, so time spent in the policy dialog counts toward the
     * duration. Unknown channels do nothing.
     */
    override fun onLoginClick(channel: String, index: Int) {
        when(channel) {
            "google" -> {
                showThirdPartyLogin(100002)
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "google").add("index", index))
                pendingLoginInfo = "google" to System.currentTimeMillis()
            }
            "huawei" -> {
                showThirdPartyLogin(100010)
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "huawei").add("index", index))
                pendingLoginInfo = "huawei" to System.currentTimeMillis()
            }
            "twitter" -> {
                showThirdPartyLogin(100009)
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "twitter").add("index", index))
                pendingLoginInfo = "twitter" to System.currentTimeMillis()
            }
            "tiktok" -> {
                showThirdPartyLogin(100008)
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "tiktok").add("index", index))
                pendingLoginInfo = "tiktok" to System.currentTimeMillis()
            }
            "facebook" -> {
                showThirdPartyLogin(100001)
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "facebook").add("index", index))
                pendingLoginInfo = "facebook" to System.currentTimeMillis()
            }
            "vk" -> {
                showThirdPartyLogin(100006)
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "vk").add("index", index))
                pendingLoginInfo = "vk" to System.currentTimeMillis()
            }
            "line" -> {
                showThirdPartyLogin(100005)
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "line").add("index", index))
                pendingLoginInfo = "line" to System.currentTimeMillis()
            }
            "email" -> {
                showEmailLogin()
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "email").add("index", index))
                pendingLoginInfo = "email" to System.currentTimeMillis()
            }
            "phone" -> {
                showPhoneLogin()
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "phone").add("index", index))
                pendingLoginInfo = "phone" to System.currentTimeMillis()
            }
            "kakao" -> {
                showThirdPartyLogin(100007)
                AnalyticsTracker.track("relogin_partyhomepage_registerbtn_click", getAnalyticsDone().add("loginmethods", "kakao").add("index", index))
                pendingLoginInfo = "kakao" to System.currentTimeMillis()
            }
        }
    }

}
