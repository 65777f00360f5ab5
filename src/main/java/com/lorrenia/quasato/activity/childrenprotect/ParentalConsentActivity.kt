/*
 * Asks for a parent's email address, checks it locally and passes it to the presenter, then waits
 * for a login state event before leaving. onCreate inflates the layout, wires the views and asks
 * the presenter for the description text. The presenter reports back with the description, the
 * loading state, the email-sent dialog and the deeplink to open later. When any LoginStateEvent
 * arrives on the main thread, the stored deeplink is opened, or home is started if there is none,
 * and the activity finishes. The hardware back key is always consumed and registerNotifier does
 * nothing.
 */
package com.lorrenia.quasato.activity.childrenprotect

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import event.LoginStateEvent
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.EmailSentDialog
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import bus.EventBus
import launcher.ActivityLauncher
import schedulers.RxSchedulers

class ParentalConsentActivity : MVPActivity<EmailVerifyPresenter, EmailVerifyView>(),
    EmailVerifyView {

    private var loadingDialog: LoadingDialog? = null

    private var emailSentDialog: EmailSentDialog? = null
    /**
     * Set by showDeeplink and read only when a LoginStateEvent arrives, so the last value passed
     * before that event is the one used.
     */
    private var deeplink: String? = null

    private val imgBack: ImageView by bindView(R.id.back_iv)
    private val imgSearch: ImageView by bindView(R.id.search_iv)
    private val tvTitle: TextView by bindView(R.id.title_tv)

    private val tvParentalNotice: TextView by bindView(R.id.parental_consent_notice)
    private val tvErrorEmailAddressTips: TextView by bindView(R.id.error_email_address_tips)
    private val tvSendEmail: TextView by bindView(R.id.parental_consent_send)
    private val edtEmailAddress: EditText by bindView(R.id.parental_consent_email)

    companion object {
    }

    private fun setupViews() {
        // The back icon is hidden here, so the title layout block further down always runs.
        imgBack.visibility = View.GONE
        imgSearch.visibility = View.GONE
        tvTitle.text = getString(R.string.parental_consent_title)
        // The default notice fills the app name into the string resource; loadDescription may
        // replace it later.
        tvParentalNotice.text = ResourceUtils.getString(
            R.string.parental_consent_description,
            ResourceUtils.getString(R.string.app_name)
        )
        imgBack.setOnClickListener {
            finish()
        }
        // Any edit hides the error tip, so the tip stays visible only until the user types again.
        edtEmailAddress.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                tvErrorEmailAddressTips.visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tvSendEmail.setOnClickListener {
            val email = edtEmailAddress.text.toString()

            // Only addresses accepted by StringUtils.isEmail reach the presenter; anything else,
            // including an empty field, shows the error tip instead.
            if (StringUtils.isEmail(email)) {
                tvErrorEmailAddressTips.visibility = View.GONE
                presenter.submitEmail(email)
            } else {
                tvErrorEmailAddressTips.visibility = View.VISIBLE
            }
        }

        if (imgBack.visibility == View.GONE) {
            val param =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            param.leftMargin = ResourceUtils.dp2px(16)
            param.addRule(RelativeLayout.CENTER_VERTICAL)
            tvTitle.layoutParams = param
            tvTitle.gravity = Gravity.CENTER_VERTICAL
        }
        // Every LoginStateEvent triggers navigation and finish, whatever the event carries;
        // addDisposable ties the subscription to the activity's disposables.
        addDisposable(
            EventBus.getDefault().ofType(LoginStateEvent::class.java).observeOn(
                RxSchedulers.mainThread()
            )
                .subscribe {
                    if (deeplink.isNullOrEmpty()) {
                        ActivityLauncher.startHome(this)
                    } else {
                        DeeplinkRouter.openDeeplink(this, deeplink)
                    }
                    finish()
                })
    }

    override fun showDescription(description: String) {
        // The presenter's text is used as a format string with the app name as its argument,
        // replacing the default notice.
        tvParentalNotice.text = description.format(ResourceUtils.getString(R.string.app_name))
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun showEmailSent() {
        // Each call creates a new dialog and overwrites the field; the dialog cannot be cancelled.
        emailSentDialog = EmailSentDialog(this, false)
        emailSentDialog?.setDismissOnClick(true)
        emailSentDialog?.setCancelable(false)
        emailSentDialog?.show()
    }

    override fun createPresenter(): EmailVerifyPresenter {
        return EmailVerifyPresenterImpl()
    }

    override fun showLoading() {
        loadingDialog = LoadingDialog(this).apply { setCancelable(false) }
        loadingDialog?.show()
    }

    override fun showDeeplink(deeplink: String?) {
        this.deeplink = deeplink
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_consent)
        setupViews()
        // Runs after setupViews so the presenter's description overrides the default notice text.
        presenter.loadDescription()
    }

    /**
     * Returning true for back means the hardware back key never leaves this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun registerNotifier() {
        //nothing to do
    }
}
