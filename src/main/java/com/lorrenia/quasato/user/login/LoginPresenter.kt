/*
 * Abstract login presenter for LoginView covering login with two result types, registration,
 * profile editing and agreement text. Implementations also turn register parameters into a string
 * and decide whether a LoginResultModel counts as a success. Network operations return observables
 * for the caller to subscribe to.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.LoginModel
import com.lorrenia.quasato.user.model.LoginRespResult
import com.lorrenia.quasato.user.model.LoginResultModel
import com.lorrenia.quasato.user.model.RegisterModel
import entity.NoBodyEntity
import reactive.Observable2

abstract class LoginPresenter: BasePresenter<LoginView>() {

    abstract fun login(loginModel: LoginModel): Observable2<LoginResultModel>

    abstract fun loginForResult(loginModel: LoginModel):  Observable2<LoginRespResult>

    abstract fun buildAgreementText(listener: LoginFlowHelper.AgreementListener): CharSequence

    abstract fun register(registerModel: RegisterModel): Observable2<LoginResultModel>

    abstract fun buildRegisterParams(model: RegisterModel): String

    abstract fun editProfile2(model: EditProfileModel): Observable2<NoBodyEntity>

    abstract fun isLoginSuccess(model: LoginResultModel) : Boolean
}
