/*
 * Supplies the login presenter's concrete behaviour. Login, result-login and registration calls
 * are forwarded to LoginApi, and profile edits go to ApiClient; each returns an Observable2
 * stream. Login results are handed to UserManager together with the attached view's source. It
 * also builds the clickable agreement text, which comes from string resources, gains a terms
 * segment when AppConfig enables it, and is then marked with ClickableSpan subclasses that route
 * taps to an AgreementListener. The three span classes style text the same way and differ only in
 * which listener method a tap calls.
 */
package com.lorrenia.quasato.user.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import api.ApiClient
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.LoginModel
import com.lorrenia.quasato.user.model.LoginRespResult
import com.lorrenia.quasato.user.model.LoginResultModel
import com.lorrenia.quasato.user.model.RegisterModel
import config.AppConfig
import entity.ContestResponse
import reactive.Observable2
import rx.RxSchedulers
import app.session.LoginApi
import session.UserManager
import com.lorrenia.quasato.user.R as UserR

class LoginFlowHelper : LoginPresenter() {

    /**
     * Callbacks that buildAgreementText's spans invoke; each span class calls exactly one of these
     * methods from its onClick.
     */
    interface AgreementListener {
        fun onAgree()
        fun onPrivacyClick()
        fun onTermsClick()
    }

    /**
     * compose(RxSchedulers.applySchedulers()) puts the stream on that helper's schedulers; apart
     * from that, this passes straight through to ApiClient.api.editProfile.
     */
    override fun editProfile2(model: EditProfileModel): Observable2<ContestResponse> = ApiClient.api
        .editProfile(model)
        .compose(RxSchedulers.applySchedulers())

    override fun buildAgreementText(listener: AgreementListener): CharSequence {
        val privacy = ResourceUtils.getString(R.string.p0)
        val userAgreement = ResourceUtils.getString(R.string.i0)
        val terms = ResourceUtils.getString(R.string.A)
        val text = ResourceUtils.getFormattedString(
            UserR.string.R,
            privacy,
            userAgreement
        )
        /// build span
        val joinString = if (AppConfig.isTermsEnabled()) text + "&" + terms else text
        // Spans are layered: createSpan starts from the plain string, and each addSpan takes the
        // previous result, so every call passes on the spans already attached, along with its own
        // substring and span.
        val textPrivacySpan = StringUtils.createSpan(
            joinString,
            privacy,
            1,
            AgreementClick(listener)
        )
        val textAgreementSpan = StringUtils.addSpan(
            textPrivacySpan,
            userAgreement,
            1,
            PrivacyClick(listener)
        )
        // The terms span is only added under the same AppConfig check that appended the terms
        // text; when that check is false, the two-span result is returned.
        return if (AppConfig.isTermsEnabled()) StringUtils.addSpan(
            textAgreementSpan,
            terms,
            1, TermsClick(listener)
        ) else textAgreementSpan
    }

    /**
     * Returns a fixed string for each listed mode and null for any other value, and the match is
     * case-sensitive; "line", "phone_password", "otp_email" and "otp_message" map to themselves.
     */
    override fun buildRegisterParams(registerModel: RegisterModel): String? {
        return when (registerModel.mode) {
            "facebook" -> "facebook_register"
            "phone" -> "facebook_phone_register"
            "twitter" -> "twitter_register"
            "email" -> "email_register"
            "google" -> "google_register"
            "vk" -> "vk_register"
            "line" -> "line"
            "kakao" -> "kakao_register"
            "tiktok" -> "tiktok_register"
            "phone_password" -> "phone_password"
            "otp_email" -> "otp_email"
            "otp_message" -> "otp_message"
            else -> null
        }
    }

    /**
     * A tap calls onPrivacyClick on the listener passed to the constructor.
     */
    class PrivacyClick(private val listener: AgreementListener) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onPrivacyClick()
        }

        /**
         * super.updateDrawState runs first, so its default link styling is applied and then
         * overwritten: the colour becomes R.color.ag and the underline is turned off.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.let {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColor(R.color.ag)
                ds.isUnderlineText = false

            }
        }
    }

    /**
     * Same styling as PrivacyClick; a tap calls onAgree.
     */
    class AgreementClick(private val listener: AgreementListener) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onAgree()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.let {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColor(R.color.ag)
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * Same styling as PrivacyClick; a tap calls onTermsClick.
     */
    class TermsClick(private val listener: AgreementListener) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onTermsClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.let {
                super.updateDrawState(ds)
                ds.color = ResourceUtils.getColor(R.color.ag)
                ds.isUnderlineText = false
            }
        }
    }

    override fun login(loginModel: LoginModel): Observable2<LoginResultModel> = LoginApi.login(loginModel)

    override fun loginForResult(loginModel: LoginModel): Observable2<LoginRespResult> = LoginApi.loginForResult(loginModel)

    override fun register(registerModel: RegisterModel): Observable2<LoginResultModel> = LoginApi.register(registerModel)

    /**
     * When no view is attached, 0 is passed as the source; the Boolean is whatever
     * UserManager.handleLoginResult returns.
     */
    override fun isLoginSuccess(model: LoginResultModel): Boolean = UserManager.handleLoginResult(model, view?.source ?: 0)

    override fun getViewClass(): Class<*> = LoginView::class.java
}
