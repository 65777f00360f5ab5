package com.lorrenia.quasato.familylib.presenter

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView

/** The base of the family pages' presenters. */
abstract class FamilyBasePresenter<V : MvpView> : BasePresenter<V>()
