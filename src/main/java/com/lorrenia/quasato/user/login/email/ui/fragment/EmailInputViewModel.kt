/*
 * Holds observable state for an email form (input values, message texts and a submit flag) with no
 * logic of its own; only the submit flag starts with a value, true.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

class EmailInputViewModel : BaseViewModel() {

    val emailInput = MutableLiveData<String>()
    val codeInput = MutableLiveData<String>()
    val passwordInput = MutableLiveData<String>()
    val hintText = MutableLiveData<String>()
    val errorText = MutableLiveData<String>()
    val tipText = MutableLiveData<String>()
    val submitEnabled = MutableLiveData<Boolean>(true)

}
