/*
 * Bound service that creates an AccountAuthenticator in onCreate and returns that authenticator's
 * binder to clients that bind to it.
 */
package com.lorrenia.quasato.ashes.account

import accountauth.AccountAuthenticator
import android.app.Service
import android.content.Intent
import android.os.IBinder

class AccountService : Service() {

    private var authenticator: AccountAuthenticator? = null

    override fun onBind(intent: Intent?): IBinder? {
        return authenticator?.iBinder
    }

    override fun onCreate() {
        super.onCreate()
        authenticator = AccountAuthenticator(this)
    }

    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        // When the system signals a foreground-service timeout, the service stops itself after the
        // base handling.
        stopSelf()
    }
}
