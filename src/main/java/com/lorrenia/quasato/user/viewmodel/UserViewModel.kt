package com.lorrenia.quasato.user.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/** The user's state that a page's popups follow: whether the page is in view, and the popups the user has seen. */
class UserViewModel : BaseViewModel() {

    /** Whether the page that holds the popup is in view. */
    val visibilityState = MutableLiveData<Boolean>()

    /** Tells the server that the user has seen the popup [popupKey] (`user/popup-report`). */
    fun reportPromotionShow(popupKey: String) {
        launch(UserPopupReportRepository(UserPopupReportRepository.Req(popupKey = popupKey)), success = {})
    }
}
