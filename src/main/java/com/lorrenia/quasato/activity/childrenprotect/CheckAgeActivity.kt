/*
 * Collects a birthday on a wheel date picker, hands it to the presenter and routes the user based
 * on the presenter's answer. The Next button turns the picker's year, month and day into a Date
 * and calls submitBirthday. The presenter then drives this screen through its view methods: the
 * loading dialog, a confirmation dialog for the chosen date, and showAgeResult. showAgeResult
 * sends youths to a web page, a deeplink or home, and sends everyone else to the next NUX step or
 * home, finishing this activity either way. Leaving with the back text or back key, and the base
 * notifier registration, are enabled only when the launch intent sets the can-back extra.
 */
package com.lorrenia.quasato.activity.childrenprotect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.deeplink.DeeplinkRouter
import app.session.LoginApi
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.shared.view.picker.CheckAgeWheelDatePicker
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClick
import com.lorrenia.quasato.user.model.NextStepHelper
import com.lorrenia.quasato.user.model.NuxStep
import com.lorrenia.quasato.feature.web.WebPage
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import dialogs.DialogUtils
import launcher.ActivityLauncher

class CheckAgeActivity : MVPActivity<AgeVerifyPresenter, AgeVerifyView>(), AgeVerifyView {

    /**
     * Holds the dialog only while it is shown so hideLoading can dismiss it; it is null whenever
     * no loading dialog is up.
     */
    private var loadingDialog: LoadingDialog? = null

    private val datePicker: CheckAgeWheelDatePicker by bindView(R.id.check_age_wheel_date_picker)
    private val tvNext: TextView by bindView(R.id.age_next)
    private val ageBack: TextView by bindView(R.id.age_back)

    private val imgBack: ImageView by bindView(R.id.back_iv)
    private val imgSearch: ImageView by bindView(R.id.search_iv)
    private val tvTitle: TextView by bindView(R.id.title_tv)
    private val topLine: View by bindView(R.id.top_bar_line)

    private val ageTip1: TextView by bindView(R.id.age_tip1)

    /**
     * Read from the launch intent on first use; it defaults to true when the extra is absent, so
     * non-youth users go on to the NUX steps unless the launcher says otherwise.
     */
    private val isToNuxGuide by lazy { intent.getBooleanExtra("is_to_nux_guide", true) }
    /**
     * Defaults to false, which hides the back text, swallows the back key and skips
     * registerNotifier.
     */
    private val canBack by lazy { intent.getBooleanExtra("key_is_can_back", false) }

    companion object Launcher {
        /**
         * The extra keys written here must match the ones read by isToNuxGuide and canBack.
         */
        fun start(context: Context, isToNuxGuide: Boolean, canBack: Boolean = false) {
            val intent = Intent(context, CheckAgeActivity::class.java)
            intent.putExtra("is_to_nux_guide", isToNuxGuide)
            intent.putExtra("key_is_can_back", canBack)
            context.startActivity(intent)
        }
    }

    /**
     * step is null when fetching the step failed, and NextStepHelper then receives a null next
     * step.
     */
    private fun navigateNext(step: NuxStep?) {
        NextStepHelper.jumpNext(this, step?.mNext)
        finish()
    }

    private fun setupDatePicker() {
        datePicker.apply {
            // Preselects the date exactly 18 years before today.
            setSelectedDate(Calendar.getInstance().apply { add(Calendar.YEAR, -18) }.timeInMillis)
            // Caps the picker at the current time so no future birthday can be chosen.
            setMaxDate(System.currentTimeMillis())
        }
        tvNext.setOnClickListener {
            // Starting from today's Calendar means the submitted Date carries the current time of
            // day. The minus one treats the picker's month as 1-based against Calendar's 0-based
            // MONTH, so picker month 3 becomes Calendar.MONTH 2.
            val birthday = Calendar.getInstance().apply {
                this[Calendar.YEAR] = datePicker.year
                this[Calendar.MONTH] = datePicker.month - 1
                this[Calendar.DAY_OF_MONTH] = datePicker.day
            }

            presenter.submitBirthday(birthday.time)
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun createPresenter(): AgeVerifyPresenter {
        return AgeVerifyPresenterImpl()
    }

    override fun showAgeResult(
        isYouth: Boolean,
        deeplink: String?,
        isNuxEnhancementFlowForYoungPaymentEnabled: Boolean
    ) {
        if (isYouth) {
            // When this flag is on, the deeplink goes to WebPage.launchUrl as a URL, and the empty
            // check below applies only when the flag is off.
            if (isNuxEnhancementFlowForYoungPaymentEnabled) {
                WebPage.launchUrl(this, deeplink, false)
            } else if (deeplink.isNullOrEmpty()) {
                ActivityLauncher.finishToHome(this)
            } else {
                DeeplinkRouter.openDeeplink(this, deeplink)
            }
            finish()
        } else {
            // Fetches the step that follows AGE_VERIFICATION and navigates to that step's next; on
            // error it navigates with a null step. addDisposable ties the subscription to the
            // activity's disposables.
            if (isToNuxGuide) {
                addDisposable(
                    LoginApi.fetchNuxStep(
                        NuxStep.SupportSteps.getNextStep(
                            NuxStep.SupportSteps.AGE_VERIFICATION
                        )
                    )
                        .subscribe({ nuxStep: NuxStep ->
                            navigateNext(
                                nuxStep
                            )
                        },
                            {
                                navigateNext(null)
                                finish()
                            })
                )
            } else {
                ActivityLauncher.finishToHome(this)
                finish()
            }
        }
    }

    override fun showLoading() {
        // The dialog is made non-cancelable so the user cannot dismiss it while the request runs.
        loadingDialog = LoadingDialog(this).apply { setCancelable(false) }
        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_age_check)
        // Appends a cake emoji to the localized title text.
        ageTip1.text = "${ResourceUtils.getString(R.string.age_edit_birthday_title)}🎂"
        imgSearch.visibility = View.GONE
        imgBack.visibility = View.GONE
        topLine.visibility = View.GONE

        ageBack.visibility = if (canBack) View.VISIBLE else View.GONE
        ageBack.setOnSafeClick {
            finish()
        }

        // Replaces the title's layout params so it sits 16dp from the left and is vertically
        // centred, since the back and search icons are hidden.
        val param =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        param.leftMargin = ResourceUtils.dp2px(16)
        param.addRule(RelativeLayout.CENTER_VERTICAL)
        tvTitle.layoutParams = param
        tvTitle.gravity = Gravity.CENTER_VERTICAL
        tvTitle.text = ResourceUtils.getString(R.string.user_title_activity_edit_profile)
        setupDatePicker()
    }

    /**
     * Unless canBack is set, the back key is consumed by returning true, so pressing it does
     * nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (canBack) {
                    super.onKeyDown(keyCode, event)
                } else {
                    true
                }
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The base registration runs only when the user is allowed to leave this screen.
     */
    override fun registerNotifier() {
        if (canBack) {
            super.registerNotifier()
        }
    }

    /**
     * Shows the chosen birthday in the device's long date format inside an HTML message. The edit
     * button only dismisses the dialog so the user can pick again, and confirm calls
     * onNextClickListener.
     */
    override fun showTeenagerDialog(birthday: Date, onNextClickListener: () -> Unit) {
        val formattedBirthday = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
            .format(birthday)
        val messageHtml = HtmlCompat.fromHtml(
            ResourceUtils.getString(
                R.string.check_age_confirm_dialog_content,
                formattedBirthday
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        DialogUtils.showDialog(
            this,
            ResourceUtils.getString(R.string.check_age_confirm_dialog_title),
            messageHtml,
            ResourceUtils.getString(R.string.edit),
            { dialog, _ -> dialog.dismiss() },
            ResourceUtils.getString(R.string.user_text_confirm),
            { _, _ ->
                onNextClickListener()
            }, null, false
        )?.show()
    }
}
