package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView

/** The task reward dialog's presenter: the dialog shows what it is given and asks the server for nothing. */
class FamilyTaskDialogExchangePresenter : BasePresenter<MvpView>() {
    override fun getViewClass(): Class<*> = MvpView::class.java
}

/** The check-in dialog's presenter: the same plain presenter. */
typealias FamilyTaskDialogCheckInPresenter = FamilyTaskDialogExchangePresenter
