/*
 * Runs a multi-step email flow in one container, where the business type set by the launcher
 * decides, through EmailFlowRouter, which fragment shows at each step index held in the view
 * model's resultCode. Each step fragment reports on "request_key", and a true "result" either ends
 * the flow with RESULT_OK extras or moves on by one step. The type and step are saved and restored
 * on recreation. An Int visibility value from the view model shows a loading view and blocks
 * touches while it is VISIBLE. Callers start the flow through the companion methods with request
 * code 113.
 */
package com.lorrenia.quasato.user.login.email.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.kit.EmailFlowRouter
import databinding.EmailLinkBinding

/**
 * 邮箱操作界面
 * 按步骤依次加载邮箱操作的各个页面，流程结束后返回结果
 */
class EmailLinkActivity : BaseActivity<EmailLinkBinding>() {

    private val viewModel: EmailLinkViewModel by viewModels()

    /**
     * The view model is filled before super.onInitView, and the result listener is registered
     * before the first fragment is attached, so the step index and the listener both exist when
     * the first step appears.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        // 从 Intent 或 savedInstanceState 初始化 ViewModel 数据
        initializeViewModelFromIntent(savedInstanceState)
        super.onInitView(savedInstanceState)
        setupFragmentResultListener()
        setupUI()
        launchCurrentFragment(viewModel.resultCode)
        observeViewModelState()
    }

    private fun initializeViewModelFromIntent(savedInstanceState: Bundle?) {
        // On restore, the step comes from "saved_step" (default 0) and a missing mail or login
        // type becomes an empty string; a fresh launch always starts at step 0.
        savedInstanceState?.let { bundle ->
            viewModel.bizType = bundle.getInt("intent_type", -1)
            viewModel.resultCode = bundle.getInt("saved_step", 0)
            val email = bundle.getString("intent_mail") ?: ""
            viewModel.verifyTicket = bundle.getString("intent_login_type", "")
            viewModel.email = email
        } ?: run {
            val extras = intent
            viewModel.bizType = extras.getIntExtra("intent_type", -1)
            viewModel.resultCode = 0
            val email = extras.getStringExtra("intent_mail") ?: ""
            // The login type extra is stored as verifyTicket.
            viewModel.verifyTicket = extras.getStringExtra("intent_login_type") ?: ""
            viewModel.email = email

        }
    }

    private fun setupUI() {
        requireBinding().userActEmailLinkNav.onClick {
            onBackPressed()
        }
    }

    private fun setupFragmentResultListener() {
        supportFragmentManager.setFragmentResultListener(
            "request_key",
            this
        ) { requestKey, bundle ->
            handleFragmentResult(requestKey, bundle)
        }
    }

    private fun handleFragmentResult(requestKey: String, bundle: Bundle) {

        when (requestKey) {
            "request_key" -> {
                // A missing "result" reads as false, and a false result leaves the current step
                // shown.
                val result = bundle.getBoolean("result")

                // 当前步骤成功完成
                if (result) {
                    // When hasNextStep returns true for the type and current step, the flow ends
                    // here with the result; otherwise the step index rises by one and that step's
                    // fragment is attached.
                    if (EmailFlowRouter.hasNextStep(viewModel.bizType, viewModel.resultCode)) {
                        // 返回结果给调用方
                        val resultIntent = Intent().apply {
                            putExtra("email_operate_result_type", viewModel.bizType)
                            putExtra(
                                "email_operate_result_new_email",
                                StringUtils.normalize(viewModel.sessionToken)
                            )
                            putExtra(
                                "email_operate_result_verify_code",
                                viewModel.captchaToken
                            )
                        }
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                        return
                    }

                    viewModel.resultCode = viewModel.resultCode.plus(1)
                    launchCurrentFragment(viewModel.resultCode)
                }
            }
        }
    }

    private fun observeViewModelState() {
        // 监听 loading 状态
        viewModel.resendCountdown.observe(this) { isLoading ->
            handleVisibilityState(isLoading)
        }
    }

    private fun handleVisibilityState(it: Int) {
        requireBinding().loadingLayout.loadingView.visibility = it
        updateWindowFlags(it)
    }

    private fun updateWindowFlags(isLoading: Int) {
        // Only VISIBLE blocks touches on the window; INVISIBLE and GONE both clear the flag.
        if (isLoading == View.VISIBLE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun createBinding(): EmailLinkBinding {
        return EmailLinkBinding.inflate(layoutInflater)
    }

    override fun getPageName(): String {
        return ""
    }

    private fun launchCurrentFragment(stepCode: Int) {
        lifecycleScope.l {
            // If the router has no fragment for this type and step, the activity finishes without
            // setting a result, so the caller gets the default canceled result.
            val fragment = EmailFlowRouter.getFragmentForStep(viewModel.bizType, stepCode)
            if (fragment != null) {
                // The tag is the fragment class name followed by the step, for example step 2
                // gives the class name with "2" appended, so each step has its own tag.
                fragment.attachTo(supportFragmentManager, R.id.user_act_email_link_container, fragment::class.java.name + stepCode)
            } else {
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存业务类型和当前步骤，以便重建时恢复
        outState.putInt("intent_type", viewModel.bizType)
        outState.putInt("saved_step", viewModel.resultCode)
    }

    companion object {
        fun startDefault(activity: Activity) {
            // Each start method fixes one business type code (5, 1, 3, 2 or 4) that
            // EmailFlowRouter uses to pick the steps.
            return startActivityInternal(activity, 5)
        }

        fun startSimple(
            activity: Activity
        ) {
            return startActivityInternal(
                activity = activity,
                bizType = 1
            )
        }

        fun startWithMail(
            activity: Activity,
            mail: String?
        ) {
            return startActivityInternal(
                activity = activity,
                bizType = 3,
                mail = mail
            )
        }

        /**
         * 携带邮箱和登录类型启动邮箱操作流程
         * @param activity 起始Activity
         * @param mail 邮箱（可选）
         * @param loginType 登录类型（可选）
         */
        fun startWithMailAndLoginType(
            activity: Activity,
            mail: String?,
            loginType: String?
        ) {
            return startActivityInternal(
                activity = activity,
                bizType = 2,
                mail = mail,
                loginType = loginType
            )
        }

        fun startWithMailOnly(
            activity: Activity,
            mail: String
        ) {
            return startActivityInternal(
                activity = activity,
                bizType = 4,
                mail = mail
            )
        }

        private fun startActivityInternal(
            activity: Activity,
            bizType: Int,
            mail: String? = null,
            loginType: String? = null,
            requestCode: Int = 113,
        ) {
            activity.startActivityForResult(
                Intent(activity, EmailLinkActivity::class.java).apply {
                    putExtra("intent_type", bizType)
                    // Mail and login type extras are added only when non-null, so the activity
                    // falls back to empty strings for absent values.
                    mail?.let {
                        putExtra("intent_mail", it)
                    }
                    loginType?.let {
                        putExtra("intent_login_type", it)
                    }
                },
                requestCode
            )
        }
    }
}
