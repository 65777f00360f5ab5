package com.lorrenia.quasato.feature.login.secure.email.ui

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The e-mail flow's state, shared by EmailLinkActivity and its step pages: the flow's type and
 * step, the account's login type and mail, what the steps found (the new mail, the verify code),
 * the step page's state and the cover shown while a request runs.
 */
class EmailLinkViewModel : ViewModel() {

    /** One of EmailLinkActivity's INTENT_TYPE_* values; -1 without one. */
    var type: Int = -1

    var step: Int = 0

    var loginType: String = ""

    var mail: String = ""

    var newMail: String? = null

    var verifyCode: String? = null

    /** The step page's state: 1 or 5 idle, 2 loading, 3 succeeded, 4 failed. */
    var state: Int = 1

    /** The back stack's size when the step page shown last resumed. */
    var backStackCount: Int = 0

    /** View.VISIBLE while a request runs: the activity's cover shows and blocks touches. */
    val coverVisibility = MutableLiveData(View.GONE)
}
