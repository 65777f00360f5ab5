package com.lorrenia.quasato.feature.login.network

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.login.model.BindFacebookModel
import com.lorrenia.quasato.feature.login.model.BindFacebookResp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder

/** The login API's calls that the account pages make, answered on the main thread. */
class LoginNetwork private constructor() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }

    /** Links the Facebook account whose token the Facebook sign-in gave. */
    fun bindFacebook(token: String?): Observable<BindFacebookResp> =
        api.bindFacebook(BindFacebookModel(null, token)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        @JvmStatic
        val instance: LoginNetwork by lazy { LoginNetwork() }
    }
}
