/*
 * Presenter contract for email registration, bound to RoomGatherViewModel as its view type,
 * returning the registration result as an observable.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.model.LoginResultModel
import reactive.Observable2

abstract class EmailRegisterPresenter : BasePresenter<RoomGatherViewModel>() {

    abstract fun register(email: String, emailToken: String, password: String): Observable2<LoginResultModel>
}
