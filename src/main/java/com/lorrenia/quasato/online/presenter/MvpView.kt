package com.lorrenia.quasato.online.presenter

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The presenter of the room's new users' page (the name the page imports): loads them a page at a time. */
abstract class MvpView : BasePresenter<ActivityStack>() {
    abstract fun initData()

    /** The first page when [refresh], else the next one. */
    abstract fun loadData(refresh: Boolean)

    override fun getViewClass(): Class<*> = ActivityStack::class.java
}
