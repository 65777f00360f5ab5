/*
 * Takes a phone number, has the API send a code to it, and returns the code the user types to the
 * caller as this activity's result. The send button is off while a request runs and comes back on
 * after either answer. Confirm stays off until a send succeeds. Confirm returns result 500005,
 * with the code wrapped in an AccountKitModel under "key_connect_data", and then finishes.
 */
package com.lorrenia.quasato.feature.login.phone.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.network.ApiService
import com.lorrenia.quasato.feature.login.phone.model.CaptchaInfoModel
import com.lorrenia.quasato.user.model.ThirdPartyModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import net.StringResConfig
import service.ServiceBuilder

/**
 * The phone login page: the API sends a code to the typed number (sm/login/otp/message), and the
 * code typed back is handed to the login page as the phone token ("key_connect_data"), which it
 * logs in with. Back is a cancel.
 */
class InputPhoneActivity : AppCompatActivity() {

    private val mToolbar: Toolbar by bindView(R.id.toolbar)
    private val edtPhone: EditText by bindView(R.id.edt_phone)
    private val btnSendCode: Button by bindView(R.id.btn_send_code)
    private val edtCode: EditText by bindView(R.id.edt_code)
    private val btnConfirm: Button by bindView(R.id.btn_confirm)
    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    /**
     * Holds the send request that is still running, so that onDestroy can dispose of it before its
     * callbacks reach this page's views.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_phone)
        mToolbar.setNavigationOnClickListener { finish() }
        btnSendCode.setOnClickListener { sendCode() }
        btnConfirm.setOnClickListener { confirm() }
        // A code can only be confirmed once a send has succeeded, which turns this on.
        btnConfirm.isEnabled = false
    }

    private fun sendCode() {
        val phone = edtPhone.text.toString().trim()
        // Trimmed first: " 0123 " is sent as "0123", and a blank entry sends nothing.
        if (phone.isEmpty()) return
        // Off until the answer arrives, so repeated taps cannot start several sends at once.
        btnSendCode.isEnabled = false
        disposables.add(api.sendVerifyCode(CaptchaInfoModel(phone = phone, source = "login"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                btnConfirm.isEnabled = true
                btnSendCode.isEnabled = true
            }, { error ->
                btnSendCode.isEnabled = true
                // Shows the mapped error's message, or the generic network-failure text when that
                // message is empty.
                ToastUtils.show(ErrorMapper.map(error).second.ifEmpty { App.getString(StringResConfig.getNetDataFailedRes()) })
            }))
    }

    private fun confirm() {
        val code = edtCode.text.toString().trim()
        // An empty code neither returns a result nor closes the page.
        if (code.isEmpty()) return
        setResult(RESULT_PHONE_TOKEN, Intent().putExtra("key_connect_data", ThirdPartyModel.AccountKitModel(code)))
        finish()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, while the views still exist.
        disposables.clear()
        super.onDestroy()
    }

    private companion object {
        /** Not one of the login results the login page names, so it logs in with the phone token. */
        const val RESULT_PHONE_TOKEN = 500005
    }
}
