/*
 * Checks a typed e-mail address and routes it. The server says whether the address is registered:
 * a registered one goes to the password page with the caller's login parameters, and a new one
 * goes to verification. Pages that return here are handled in onActivityResult. Verification leads
 * on to the password page for the address, and the password page can send the address back for
 * editing. Any other result that is not a cancel is passed up to the caller unchanged before this
 * page closes.
 */
package com.lorrenia.quasato.feature.login.email

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.network.ApiService
import com.lorrenia.quasato.feature.login.phone.ui.ResetPasswordActivity
import com.lorrenia.quasato.shared.resource.R.string as RString
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.view.SMInputEditView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import net.StringResConfig
import service.ServiceBuilder

/**
 * The e-mail step of the e-mail login: a registered address goes on to the password page
 * ([EmailLoginActivity]); a new one is verified ([EmailVerifyActivity]) and then gets its password
 * ([ResetPasswordActivity]). A login or sign-up result is handed back to the caller.
 */
class EmailInputActivity : AppCompatActivity() {

    companion object {
        /**
         * These request codes are matched in onActivityResult; REQUEST_PASSWORD is passed when the
         * password page is opened after verification.
         */
        private const val REQUEST_LOGIN = 3
        private const val REQUEST_VERIFY = 5
        private const val REQUEST_PASSWORD = 6

        /** Opened with request code 2, prefilled with [email] when given. */
        fun launch(activity: Activity, email: String? = null, loginParams: HashMap<String, Any?>?) {
            val intent = Intent(activity, EmailInputActivity::class.java)
            intent.putExtra("email", email)
            intent.putExtra(LoginSource.EXTRA_LOGIN_PARAMS, loginParams)
            activity.startActivityForResult(intent, 2)
        }
    }

    private val mToolbar: Toolbar by bindView(R.id.toolbar)
    private val mEdtEmail: SMInputEditView by bindView(R.id.edt_email)
    private val mBtnNext: QuasaToButton by bindView(R.id.btn_next)
    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()

    /**
     * Read from the intent on every access; an extra that is missing or not a HashMap gives null.
     */
    @Suppress("UNCHECKED_CAST")
    private val loginParams: HashMap<String, Any?>?
        get() = intent.getSerializableExtra(LoginSource.EXTRA_LOGIN_PARAMS) as? HashMap<String, Any?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_input)
        mToolbar.setNavigationOnClickListener { finish() }
        mToolbar.title = getString(RString.enter_email_title)
        // A missing email extra leaves the field empty.
        mEdtEmail.text = intent.getStringExtra("email") ?: ""
        mBtnNext.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: android.view.View) = onNextClick()
        })
    }

    private fun onNextClick() {
        // The address is trimmed before checking, so surrounding spaces do not fail it, and the
        // trimmed form is what goes to the server and the next pages.
        val email = mEdtEmail.text.trim()
        // An address that fails the platform's pattern only gets a warning under the field, and no
        // request is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEdtEmail.warning = getString(RString.enter_email_invalid)
            return
        }
        // The empty warning clears one left by an earlier invalid try.
        mEdtEmail.warning = ""
        // On a failed request the user sees the mapped server message, or the generic net-failure
        // text when that message is empty.
        disposables.add(api.checkEmailRegisted(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                if (status.register) {
                    EmailLoginActivity.start(this, email, loginParams)
                } else {
                    EmailVerifyActivity.start(this, email)
                }
            }, { error ->
                ToastUtils.show(ErrorMapper.map(error).second.ifEmpty { App.getString(StringResConfig.getNetDataFailedRes()) })
            }))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child page leaves this page open as it is, so the user can try another
        // address.
        if (resultCode == RESULT_CANCELED) return
        when {
            // The password page's highlighted word sends the typed address back to be changed.
            requestCode == REQUEST_LOGIN && resultCode == 205002 -> mEdtEmail.text = data?.getStringExtra("email") ?: ""
            // After verification the password page opens for the address still in the field,
            // trimmed again because the field holds what the user typed.
            requestCode == REQUEST_VERIFY -> ResetPasswordActivity.launchWithEmail(
                this, mEdtEmail.text.trim(), REQUEST_PASSWORD, loginParams as HashMap<String, Any>?
            )
            else -> {
                // Every other result, including the password page's and the login page's own
                // results, goes to the caller as is, with its data, and this page closes.
                setResult(resultCode, data)
                finish()
            }
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
