/*
 * Starts a Facebook login through LoginManager, routing the outcome to a FacebookLoginCallback
 * that wraps the caller's listener. The result only reaches that callback once the host activity
 * passes its activity result to handleActivityResult.
 */
package com.lorrenia.quasato.user.kit

import app.session.LoginSource
import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.lorrenia.quasato.user.model.ThirdPartyModel
import x3.i_2

class FacebookLoginHelper {

    /**
     * Created on first use and shared by login calls and result handling.
     */
    private val callbackManager: i_2 by lazy {
        i_2.a_2.a()
    }

    fun loginWithFacebook(context: Activity, listener: FacebookLoginListener) {
        val loginManager = LoginManager.getInstance()
        // A callback is registered on every login call, each wrapping that call's listener.
        loginManager.registerCallback(callbackManager, FacebookLoginCallback(listener))
        // An existing access token is logged out first, so every login prompts afresh.
        if (AccessToken.getCurrentAccessToken() != null) {
            loginManager.logOut()
        }
        loginManager.m(context, listOf(*LoginSource.getFacebookPermissions()))
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    interface FacebookLoginListener {
        fun onSuccess(facebookData: ThirdPartyModel.FacebookModel)

        fun onError()

        fun onCancel()
    }
}
