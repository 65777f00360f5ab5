package com.lorrenia.live.dialog.renew

import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/** Tells the server that a gift renewal pop-up was shown. */
class GiftRenewTipsViewModel : BaseViewModel() {
    fun reportPopupShow(popupId: Int) {
        launch(baseRepository = GiftPopupReportRepository(popupId), success = {})
    }
}
