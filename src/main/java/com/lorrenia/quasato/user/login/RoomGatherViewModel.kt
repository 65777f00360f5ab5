package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.MvpView

/** The e-mail sign-up page as its presenter (EmailRegisterPresenter) sees it: the register result comes back through the Observable it returns. */
interface RoomGatherViewModel : MvpView
