/*
 * Holds the unlink page's title, subtitle, four tip lines and the confirm button's enabled flag as
 * LiveData, for the page to fill and observe.
 */
package com.lorrenia.quasato.feature.login.secure.email.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The unlink page's texts and button (UnlinkEmailInfoFragment). */
class UnlinkEmailViewModel : ViewModel() {
    val title = MutableLiveData<String>()
    val subTitle = MutableLiveData<String>()
    /**
     * Starts as true, so the button can be tapped before anything sets it.
     */
    val confirmEnabled = MutableLiveData(true)
    val tip1Text = MutableLiveData<String>()
    val tip2Text = MutableLiveData<String>()
    val tip3Text = MutableLiveData<String>()
    val tip4Text = MutableLiveData<String>()
}
