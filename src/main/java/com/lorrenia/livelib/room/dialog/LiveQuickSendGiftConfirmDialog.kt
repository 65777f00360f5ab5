/*
 * Confirms a quick gift send in the live room, using a presenter built on the given GiftRepository
 * and reporting the page name "live_entertainment".
 */
package com.lorrenia.livelib.room.dialog

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.online.dialog.QuickSendGiftConfirmDialog
import com.lorrenia.quasato.online.presenter.QuickSendGiftPresenterImpl
import contract.QuickSendGiftPresenter
import repository.GiftRepository

class LiveQuickSendGiftConfirmDialog(model: GiftInfoModel, private var repository: GiftRepository) : QuickSendGiftConfirmDialog(model) {
    /**
     * Each call builds a new QuickSendGiftPresenterImpl over the same repository.
     */
    override fun createPresenter(): QuickSendGiftPresenter = QuickSendGiftPresenterImpl(repository)

    override fun getPageName() = "live_entertainment"
}
