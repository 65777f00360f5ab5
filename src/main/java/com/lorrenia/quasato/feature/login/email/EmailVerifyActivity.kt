/*
 * Shows the email-verification waiting screen for the address passed in the launching intent and
 * hands that address to the presenter to start verifying. The screen starts in its "verifying"
 * state; when the presenter calls verified(), it switches to the "verified" state, plays a
 * one-shot animation and, half a second after it ends, returns RESULT_OK to the caller. The user
 * can also resend the email through a confirmation dialog or open an email app.
 */
package com.lorrenia.quasato.feature.login.email

import android.animation.Animator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.shared.resource.R.string as RString
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

import emailpresenter.EmailVerifyPresenter
import emailpresenter.EmailVerifyView

import threading.ThreadUtils

class EmailVerifyActivity : MVPActivity<EmailVerifyPresenter, EmailVerifyView>(), EmailVerifyView {

    companion object {
        /**
         * Request code used by start(); callers match it in onActivityResult to pick up the
         * RESULT_OK sent when verification completes.
         */
        private const val REQUEST_CODE = 5
        private const val KEY_EMAIL = "email"

        fun start(activity: Activity, email: String) {
            val intent = Intent(activity, EmailVerifyActivity::class.java)
                .putExtra(KEY_EMAIL, email)
            // Launched for a result so the caller learns of success through finishAfterAnimation's
            // setResult.
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private val progressHelper by lazy { createProgressHelper(this) }

    private val mToolbar: Toolbar by bindView(R.id.toolbar)
    private val tvWelcome: TextView by bindView(R.id.tv_welcome)
    private val tvSentEmailTitle: TextView by bindView(R.id.tv_sent_email_title)
    private val tvResentEmail: TextView by bindView(R.id.tv_resent_email)
    private val tvOpenEmail: TextView by bindView(R.id.tv_open_email)
    private val llVerifying: View by bindView(R.id.ll_verifying)
    private val llVerified: View by bindView(R.id.ll_verified)
    private val ivVerifyOk: LottieAnimationView by bindView(R.id.iv_verify_ok)

    override fun getCurrentPageName(): String {
        return "login_email_check_page"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_verify)

        mToolbar.setNavigationOnClickListener { onBackClick(it) }
        mToolbar.title = getString(RString.email_verify_title)
        tvSentEmailTitle.text = ResourceUtils.formatString(RString.email_verify_sent_title, ResourceUtils.getString(RString.email_verify_title_arg))
        tvWelcome.text = ResourceUtils.formatString(RString.email_verify_welcome, ResourceUtils.getString(RString.email_verify_title_arg))

        // get data from intent
        presenter().startVerify(intent.getStringExtra(KEY_EMAIL) ?: "")

        // init UI
        llVerified.visibility = View.GONE
        llVerifying.visibility = View.VISIBLE
        tvResentEmail.setOnClickListener { onResendClick(it) }
        tvOpenEmail.setOnClickListener { onCheckMailboxClick(it) }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker2.trackEvent("reglogin_verifyemailpage_page_show")
    }

    private fun onBackClick(view: View) = onBackPressed()

    override fun createPresenter(): EmailVerifyPresenter = EmailVerifyPresenter()

    fun showProgressDialog() {
        progressHelper.show(false, false)
    }

    override fun dismissProgressDialog() = progressHelper.dismiss()

    override fun verified() {
        llVerified.visibility = View.VISIBLE
        llVerifying.visibility = View.GONE
        playVerifiedAnimation()
    }

    private fun playVerifiedAnimation() {
        // Guards against verified() being called again while the animation runs, which would
        // restart it and add a second listener.
        if (ivVerifyOk.isAnimating) {
            return
        }
        // A repeat count of zero plays the animation once, so onAnimationEnd fires exactly once
        // per play.
        ivVerifyOk.repeatCount = 0
        ivVerifyOk.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Listeners are cleared on end so a later play does not stack this listener with a
                // new one and schedule finish twice.
                ivVerifyOk.removeAllAnimatorListeners()
                // Waits 500 ms after the animation ends so the finished state stays visible before
                // the screen closes.
                ThreadUtils.postDelayed({ finishAfterAnimation(this@EmailVerifyActivity) }, 500)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        ivVerifyOk.playAnimation()
    }

    private fun finishAfterAnimation(activity: Activity) {
        // The delayed post can run after the activity is gone; in that case it does nothing
        // instead of setting a result or finishing.
        if (!activity.isActivityValid()) {
            return
        }
        // Returns the original launch intent, which still carries the email extra, as the result
        // data.
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }

    private fun onResendClick(view: View) {
        AnalyticsTracker2.trackEvent("reglogin_verifyemailpage_resendemail_click")
        // The negative button carries the confirm text and triggers a resend; the positive button
        // carries the cancel text and closes the screen.
        SMAlertDialog.Builder(this)
                .setMessageText(ResourceUtils.formatString(RString.email_resend_message, intent.getStringExtra(KEY_EMAIL) ?: ""))
                .setNegativeButtonText(getString(RString.email_resend_confirm)) { dialog, which -> onResendConfirm(this, dialog, which) }
                .setPositiveButtonText(getString(RString.email_resend_cancel)) { dialog, which -> onCancelConfirm(this, dialog, which) }
                .build().show()
    }

    private fun onResendConfirm(activity: EmailVerifyActivity, dialog: DialogInterface, which: Int) {
        // Unlike onCreate, a missing extra is passed on as null here.
        presenter().resendVerifyEmail(intent?.getStringExtra(KEY_EMAIL))
    }

    private fun onCancelConfirm(activity: EmailVerifyActivity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Closes without setResult, so the caller sees the default canceled result.
        finish()
    }

    private fun onCheckMailboxClick(view: View) {
        AnalyticsTracker2.trackEvent("reglogin_verifyemailpage_checkmailbox_click")
        // ACTION_MAIN with CATEGORY_APP_EMAIL targets the device's email app launcher; NEW_TASK
        // starts it in its own task and NO_HISTORY keeps it off the back stack once the user
        // leaves it.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY)
        try {
            // With no email app installed the exception is swallowed and the tap simply has no
            // effect.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // do nothing
        }
    }

    private fun createProgressHelper(activity: EmailVerifyActivity): LoadingDialog {
        return LoadingDialog(activity)
    }

}
