package com.lorrenia.quasato.feature.login.secure.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.login.model.AccountSecurityConfig
import com.lorrenia.quasato.feature.login.secure.repository.IdentityValidationRepository

/** The ways a user who must prove who they are can do it, as the server gives them for the user. */
class IdentityValidationViewModel : BaseViewModel() {

    val securityConfig = MutableLiveData<AccountSecurityConfig>()

    /** (error code, message) when the ways could not be had. */
    val phoneBound = MutableLiveData<Pair<String, String>>()

    fun loadSecurity(sid: String?) {
        launch(IdentityValidationRepository(sid), error = { phoneBound.value = it }, success = { securityConfig.value = it })
    }
}
