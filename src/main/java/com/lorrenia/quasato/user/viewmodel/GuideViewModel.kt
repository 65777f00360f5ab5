package com.lorrenia.quasato.user.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/** A guide's report to the server that it showed (the push guide's): as [UserViewModel.reportPromotionShow]. */
class GuideViewModel : BaseViewModel() {

    fun logEvent(popupKey: String) {
        launch(UserPopupReportRepository(UserPopupReportRepository.Req(popupKey = popupKey)), success = {})
    }
}
