package com.lorrenia.quasato.online.dialog

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import contract.QuickSendGiftPresenter

/**
 * The confirm dialog before a gift is sent with one tap. Written from its one subclass's calls
 * (LiveQuickSendGiftConfirmDialog): it holds the gift, makes its presenter through [createPresenter]
 * once, and names its page for logs with [getPageName].
 */
abstract class QuickSendGiftConfirmDialog(protected val model: GiftInfoModel) : BaseDialogFragment() {

    /** The presenter the subclass makes, made on first use. */
    val presenter: QuickSendGiftPresenter by lazy { createPresenter() }

    abstract fun createPresenter(): QuickSendGiftPresenter

    /** The page the gift is sent from, for logs. */
    open fun getPageName(): String = ""
}
