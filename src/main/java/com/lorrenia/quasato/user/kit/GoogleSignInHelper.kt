/*
 * Starts Google sign-in from an Activity and turns the returned result Intent into either a
 * ThirdPartyModel.GoogleModel or an AuthErrorType for a listener. startSignIn launches the sign-in
 * screen with startActivityForResult under RC_SIGN_IN. The hosting Activity must pass its
 * onActivityResult values on to handleSignInResult, which ignores any other request code. Only the
 * shared request code links the two calls; no other state is kept between them.
 */
package com.lorrenia.quasato.user.kit

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.lorrenia.quasato.feature.login.third.AuthShadowActivity.AuthErrorType
import com.lorrenia.quasato.user.model.ThirdPartyModel

class GoogleSignInHelper {

    fun startSignIn(context: Activity) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.D)
                .g("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .d("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .b()
                .requestProfile()
                .build()

        // Build a GoogleSignInClient with the options specified by gso.
        val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)

        // Any exception here is swallowed, so sign-in still starts when the check for an earlier
        // account fails.
        try {
            // clear a previously signed-in account before signing in again
            if (GoogleSignIn.c(context) != null) {
                mGoogleSignInClient.u()
            }
        } catch (e: Exception) {
        }

        // start sign in
        val signInIntent = mGoogleSignInClient.signInIntent
        context.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Returns without calling the listener when the request code differs or data is null;
     * otherwise it calls exactly one of onSuccess or onError.
     */
    fun handleSignInResult(requestCode: Int, data: Intent?, listener: GoogleSignInListener) {
        if (requestCode != RC_SIGN_IN) {
            return
        }

        if (data == null) {
            return
        }

        try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // Reading result on a failed task throws a wrapper exception whose cause holds the
            // real error, which is why the catch block inspects e.cause.
            val account = task.result

            val googleModel = ThirdPartyModel.GoogleModel(account?.T0(), account?.a1())

            // A null account gives null for both constructor arguments, so that case ends in
            // FAILED.
            if (googleModel.token != null && googleModel.serviceAuthCode != null) {
                listener.onSuccess(googleModel)
            } else {
                listener.onError(AuthErrorType.FAILED)
            }

        } catch (e: Exception) {
            // Only an ApiException cause can map to CANCELED; any other exception, or a missing
            // cause, is reported as FAILED.
            val cause = e.cause
            if (cause != null && cause is ApiException) {
                // 12501: the user canceled the sign-in
                if (cause.g() == 12501) {
                    listener.onError(AuthErrorType.CANCELED)
                } else {
                    listener.onError(AuthErrorType.FAILED)
                }
            } else {
                listener.onError(AuthErrorType.FAILED)
            }
        }
    }

    companion object {
        /**
         * Must match the code checked at the top of handleSignInResult.
         */
        private const val RC_SIGN_IN = 10002
    }

    interface GoogleSignInListener {
        fun onSuccess(account: ThirdPartyModel.GoogleModel)
        fun onError(errorType: Int)
    }
}
