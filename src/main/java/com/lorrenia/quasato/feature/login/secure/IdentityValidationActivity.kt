/*
 * Shows identity verification choices for the account named by the "sid" extra. The view model
 * loads that account's security config, and the security-question and historical-behavior rows are
 * enabled only when the config gives them a deeplink; the phone row always stays disabled. Tapping
 * an enabled row opens its deeplink and records an analytics click. Loading starts in initData,
 * and the warning view serves as both loading indicator and retry trigger. A success event from
 * the event bus ends the screen with RESULT_OK, handing back the extras that ResultContract put
 * into the launching intent.
 */
package com.lorrenia.quasato.feature.login.secure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.login.model.AccountSecurityConfig
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.secure.viewmodel.IdentityValidationViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.OnValidateSecuritySuccessEvent
import databinding.IdentityValidationBinding
import eventbus.EventBus
import q71.AndroidSchedulers as a_2
import router.DeepLinkRouter

class IdentityValidationActivity : BaseActivity<IdentityValidationBinding>() {

    companion object

    private val viewModel by viewModels<IdentityValidationViewModel>()

    private fun onValidateSecuritySuccess(event: OnValidateSecuritySuccessEvent) {
        // The launching intent is returned, so parseResult reads the same login_type and
        // login_model extras that createIntent wrote.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onBackClick() {
        finish()
    }

    private fun onWarningRetry() {
        // Retry re-requests with the same sid extra, which is null if the screen was started
        // without one.
        viewModel.loadSecurity(intent.getStringExtra("sid"))
    }

    private fun onPhoneBound(pair: Pair<*, String>) {
        // Only the second element, a message string, is shown; the first element is ignored.
        binding.verificationWarning.showWarningMessage(pair.second)
    }

    private fun bindSecurityConfig(config: AccountSecurityConfig) {
        binding.run {
            lytSecurityVerification.apply {
                val hasQuestion = !config.authQuestionDeeplink.isNullOrEmpty()
                alpha = if (hasQuestion) 1.0f else .5f
                isEnabled = hasQuestion
            }
            // This reads the isEnabled value set just above, so it must stay after the apply
            // block.
            ivSecurityVerificationArrow.visibility = if (lytSecurityVerification.isEnabled) View.VISIBLE else View.GONE
            lytSecurityVerification.setOnDebouncedClick {
                openSecurityQuestion(config)
            }

            // Phone verification is always shown disabled
            lytPhone.apply {
                alpha = .5f
                isEnabled = false
            }
            ivPhoneArrow.visibility = View.GONE
            lytPhone.setOnDebouncedClick {
                openPhoneVerification()
            }

            lytHistoricalBehavior.apply {
                val hasBehavior = !config.historicalBehaviorDeeplink.isNullOrEmpty()
                alpha = if (hasBehavior) 1.0f else .5f
                isEnabled = hasBehavior
            }
            ivHistoricalBehaviorArrow.visibility = if (lytHistoricalBehavior.isEnabled) View.VISIBLE else View.GONE
            lytHistoricalBehavior.setOnDebouncedClick {
                openHistoricalBehavior(config)
            }

            // A bound config clears whatever state the warning view was in, including the loading
            // state set in initData.
            verificationWarning.hideAllStates()
        }
    }

    override fun eventPageName(): String {
        return pageId()
    }

    override fun getCurrentPageName(): String {
        return pageId()
    }

    override fun getLayout(): IdentityValidationBinding {
        return IdentityValidationBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return "identity_validation_page"
    }

    override fun initData() {
        super.initData()
        // Delivery is moved to the main thread because the handler calls setResult and finish. The
        // subscription is registered with the base activity's disposables.
        addDispose(
            EventBus.getInstance().toObservable(OnValidateSecuritySuccessEvent::class.java).observeOn(a_2.mainThread())
                .subscribe { onValidateSecuritySuccess(it) }
        )
        // The loading state is shown before the request so that the first bindSecurityConfig call
        // can hide it.
        binding.verificationWarning.showLoadingIfHidden()
        viewModel.loadSecurity(intent.getStringExtra("sid"))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.apply {
            toolbar.setNavigationOnClickListener {
                onBackClick()
            }
            verificationWarning.setWarningClickListener {
                onWarningRetry()
            }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.run {
            // Each new config value rebinds all three rows and re-registers their click handlers.
            securityConfig.observe(this@IdentityValidationActivity) { bindSecurityConfig(it) }
            phoneBound.observe(this@IdentityValidationActivity) { onPhoneBound(it) }
        }

    }

    private fun openSecurityQuestion(config: AccountSecurityConfig) {
        DeepLinkRouter.open(this, config.authQuestionDeeplink)
        trackVerificationMethod("security_question")
    }

    private fun openPhoneVerification() {
        // Only the analytics click is recorded; no screen is opened.
        trackVerificationMethod("phone")
    }

    private fun openHistoricalBehavior(config: AccountSecurityConfig) {
        DeepLinkRouter.open(this, config.historicalBehaviorDeeplink)
        trackVerificationMethod("historical_behavior")
    }

    /**
     * type is one of "security_question", "phone" or "historical_behavior", sent as a property of
     * the same click event.
     */
    private fun trackVerificationMethod(type: String) {
        AnalyticsTracker2.track(
            "common_identityverificationpage_identity_verification_method_click",
            AnalyticsTracker2.EventBuilder().put("type", type)
        )
    }

    // Takes (sid, login type, login model) and returns the login type and model once validation succeeds
    class ResultContract : ActivityResultContract<Triple<String?, Int?, LoginModel?>, Pair<Int?, LoginModel?>?>() {
        override fun createIntent(context: Context, input: Triple<String?, Int?, LoginModel?>): Intent {
            return Intent(context, IdentityValidationActivity::class.java).apply {
                putExtra("sid", input.first)
                putExtra("login_type", input.second)
                putExtra("login_model", input.third)
            }
        }

        /**
         * Any result code other than RESULT_OK maps to null. With RESULT_OK but a null intent, the
         * pair is (null, null). A missing login_type reads as 0.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int?, LoginModel?>? {
            return when (resultCode) {
                Activity.RESULT_OK -> {
                    val model = intent?.getParcelableExtra<LoginModel?>("login_model")
                    intent?.getIntExtra("login_type", 0) to model
                }
                else -> null
            }
        }
    }
}
