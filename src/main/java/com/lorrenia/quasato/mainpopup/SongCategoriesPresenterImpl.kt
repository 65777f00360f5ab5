package com.lorrenia.quasato.mainpopup

import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.guide.notify.NotifyFeedbackBean

/** The main popups' reports to the server: a popup shown (`popup/cnt`) and the user's answer to one (`popup/feedback`). */
class SongCategoriesPresenterImpl : BaseViewModel() {

    fun reportShow(popupKey: String) {
        launch(MainPopupShowReportRepository(MainPopupShowReportRepository.Req(popupKey)), success = {})
    }

    fun submitFeedback(popupKey: String, feedback: NotifyFeedbackBean?) {
        launch(MainPopupFeedbackRepository(MainPopupFeedbackRepository.Req(popupKey, feedback)), success = {})
    }
}
