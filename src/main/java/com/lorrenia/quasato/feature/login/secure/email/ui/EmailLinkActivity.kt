/*
 * Hosts a multi-step email flow whose kind (link, unlink, change, verify) is chosen by the
 * launcher's type. restoreState loads the type and step into the ViewModel, and EmailFlowHelper
 * maps each (type, step) pair to a fragment shown in the container. A true fragment result under
 * FRAGMENT_REQUEST_KEY either advances to the next step or, at the last step, returns the type,
 * new mail and verify code to the caller and finishes. The type and step survive recreation. While
 * the ViewModel's cover view is visible, the window ignores touches.
 */
package com.lorrenia.quasato.feature.login.secure.email.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.toExtraValue
import com.lorrenia.quasato.feature.login.R
import databinding.UserActEmailLinkBinding
import emailflow.EmailFlowHelper

class EmailLinkActivity : BaseActivity<UserActEmailLinkBinding>() {

    companion object {
        const val INTENT_TYPE_LINK = 1
        const val INTENT_TYPE_UNLINK = 2
        const val INTENT_TYPE_CHANGE = 3
        const val INTENT_TYPE_VERIFY = 4
        const val INTENT_TYPE_VERIFY_LINK = 5
        /**
         * The SEND_* values are single high bits of an Int, and SEND_NULL means no bit is set. 1
         * shl 31 is the sign bit, so SEND_NEW_MAIL is negative (Int.MIN_VALUE), and
         * SEND_TO_CURRENT_FOR_VERIFY sets both bit 31 and bit 30.
         */
        const val SEND_NULL = 0
        const val SEND_NEW_MAIL = 1 shl 31
        const val SEND_TO_CURRENT = 1 shl 30
        const val SEND_TO_CURRENT_FOR_VERIFY = SEND_TO_CURRENT or SEND_NEW_MAIL
        /**
         * The VERIFY_* values use bits 27 to 29. Both combined values reuse VERIFY_NEW_BIND's bit
         * 27, paired with bit 28 or bit 29, so each differs from every single flag but still
         * overlaps VERIFY_NEW_BIND.
         */
        const val VERIFY_NULL = 0
        const val VERIFY_NEW_BIND = 1 shl 27
        const val VERIFY_UNBIND = 1 shl 28
        const val VERIFY_CHANGE = 1 shl 29
        const val VERIFY_CHANGE_VERIFY_OLD = VERIFY_UNBIND or VERIFY_NEW_BIND
        const val VERIFY_FOR_SAFE = VERIFY_CHANGE or VERIFY_NEW_BIND
        const val FLOW_START = 0
        /**
         * registerResultListener handles fragment results under this request key, and only when
         * the boolean under FRAGMENT_RESULT_KEY is true.
         */
        const val FRAGMENT_REQUEST_KEY = "request_key"
        const val FRAGMENT_RESULT_KEY = "result"
        /**
         * These are the extra keys of the result Intent that is returned with RESULT_OK after the
         * last step.
         */
        const val EMAIL_OPERATE_RESULT_TYPE = "email_operate_result_type"
        const val EMAIL_OPERATE_RESULT_NEW_EMAIL = "email_operate_result_new_email"
        const val EMAIL_OPERATE_RESULT_VERIFY_CODE = "email_operate_result_verify_code"

        @JvmStatic
        fun launchBindMailForResult(activity: Activity) =
            startForResult(activity = activity, type = INTENT_TYPE_LINK)

        @JvmStatic
        fun launchChangeMailForResult(activity: Activity, mail: String?) =
            startForResult(activity = activity, type = INTENT_TYPE_CHANGE, mail = mail)

        @JvmStatic
        fun launchUnBindMailForResult(activity: Activity, mail: String?, loginType: String?) =
            startForResult(
                activity = activity,
                type = INTENT_TYPE_UNLINK,
                mail = mail,
                loginType = loginType
            )

        fun launchVerifyLink(activity: Activity) =
            startForResult(activity = activity, type = INTENT_TYPE_VERIFY_LINK)

        fun launchVerify(activity: Activity, mail: String?) =
            startForResult(activity = activity, type = INTENT_TYPE_VERIFY, mail = mail)

        /**
         * Non-null mail and loginType become extras; null ones are left out, so restoreState falls
         * back to an empty string. Every launch uses request code 113 unless a caller passes
         * another.
         */
        private fun startForResult(
            activity: Activity,
            type: Int,
            mail: String? = null,
            loginType: String? = null,
            requestCode: Int = 113,
        ) {
            val intent = Intent(activity, EmailLinkActivity::class.java).also {
                it.putExtra("intent_type", type)
                if (mail != null) {
                    it.putExtra("intent_mail", mail)
                }
                if (loginType != null) {
                    it.putExtra("intent_login_type", loginType)
                }
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * This activity-scoped ViewModel holds the type, step, mail and loginType, plus the values
     * returned at the end of the flow.
     */
    private val viewModel: EmailLinkViewModel by viewModels()

    override fun getLayout(): UserActEmailLinkBinding = UserActEmailLinkBinding.inflate(layoutInflater)

    /**
     * restoreState runs first so the type and step are already in the ViewModel when setupViews
     * launches the fragment for that step.
     */
    override fun initActivity(savedInstanceState: Bundle?) {
        restoreState(savedInstanceState)
        super.initActivity(savedInstanceState)
        setupViews()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // On recreation the saved bundle wins over the launch Intent, so the flow resumes at the
        // saved step; a fresh start always begins at step 0. Missing strings become empty.
        if (savedInstanceState != null) {
            viewModel.type = savedInstanceState.getInt("intent_type", -1)
            viewModel.step = savedInstanceState.getInt("saved_step", 0)
            viewModel.loginType =
                savedInstanceState.getString("intent_login_type", "")
            viewModel.mail = savedInstanceState.getString("intent_mail")
                ?: ""
        } else {
            val intent = intent
            viewModel.type = intent.getIntExtra("intent_type", -1)
            viewModel.step = 0
            viewModel.loginType = intent.getStringExtra("intent_login_type") ?: ""
            viewModel.mail = intent.getStringExtra("intent_mail") ?: ""
        }
    }

    private fun setupViews() {
        registerResultListener()
        setupBackButton()
        launchCurrentStep()
        observeViewState()
    }

    private fun registerResultListener() {
        // Only a true result advances the flow. For example, at step 1, if isLastStep(type, 1) is
        // false, step becomes 2 and the fragment for (type, 2) is shown. Once isLastStep is true,
        // the result Intent is returned and the activity finishes.
        supportFragmentManager.setFragmentResultListener(FRAGMENT_REQUEST_KEY, this) { requestKey, result ->
            if (requestKey == FRAGMENT_REQUEST_KEY && result.getBoolean(FRAGMENT_RESULT_KEY)) {
                if (EmailFlowHelper.isLastStep(viewModel.type, viewModel.step)) {
                    Intent().also { intent ->
                        intent.putExtra(EMAIL_OPERATE_RESULT_TYPE, viewModel.type)
                        intent.putExtra(
                            EMAIL_OPERATE_RESULT_NEW_EMAIL,
                            viewModel.newMail.toExtraValue()
                        )
                        intent.putExtra(EMAIL_OPERATE_RESULT_VERIFY_CODE, viewModel.verifyCode)
                    }.run {
                        setResult(RESULT_OK, this)
                        finish()
                    }
                } else {
                    viewModel.step++
                    launchByStep(viewModel.step)
                }
            }
        }
    }

    private fun observeViewState() {
        // Each visibility change is applied to the cover view and mirrored in the window's touch
        // flag.
        viewModel.coverVisibility.observe(this) {
            getBinding().coverLayout.coverView.visibility = it
            setFullScreen(it)
        }
    }

    // Blocks touches on the window while the cover is visible.
    private fun setFullScreen(visible: Int) {
        // 0 is View.VISIBLE; any other value, such as INVISIBLE or GONE, restores touch input.
        if (visible == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Saves the type and step under the keys restoreState reads, so a recreated activity resumes
     * at the same step.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("intent_type", viewModel.type)
        outState.putInt("saved_step", viewModel.step)
    }

    private fun setupBackButton() {
        // The nav button goes through the activity's normal back handling.
        getBinding().userActEmailLinkNav.setOnDebouncedClick {
            onBackPressed()
        }
    }

    private fun launchCurrentStep() {
        launchByStep(viewModel.step)
    }

    private fun launchByStep(step: Int) {
        // launchWhenStarted suspends until the activity is at least STARTED, so a step reached
        // while in the background is shown only after the activity returns to the foreground.
        lifecycleScope.launchWhenStarted {
            // When there is no fragment for this (type, step), the activity closes without calling
            // setResult, so the caller receives RESULT_CANCELED.
            val fragment = EmailFlowHelper.createFragment(viewModel.type, step) ?: run {
                finish()
                return@launchWhenStarted
            }
            // The tag joins the fragment's class name with the step, so the same class used at two
            // steps gets two distinct tags.
            fragment.showIn(supportFragmentManager, R.id.user_act_email_link_container, fragment::class.java.name + step)
        }
    }

    override fun pageId(): String {
        return ""
    }
}
