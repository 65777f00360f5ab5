package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.MvpView

/** The e-mail password login page as its presenter (AccountPasswordPresenter) sees it: the results come back through the Observables it returns. */
interface RoomsInteractor : MvpView
