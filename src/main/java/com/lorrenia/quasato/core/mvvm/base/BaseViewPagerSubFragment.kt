package com.lorrenia.quasato.core.mvvm.base

import androidx.viewbinding.ViewBinding

/**
 * A page of a view pager: a binding fragment that names itself for the events it logs
 * (getCurrentPageName, getLogPageKey) and hears when it stops showing (onFragmentInvisible).
 */
abstract class BaseViewPagerSubFragment<T : ViewBinding> : BaseFragment<T>() {

    open fun getCurrentPageName(): String = getPageName()

    open fun getLogPageKey(): String = getCurrentPageName()

    open fun onFragmentInvisible() {}

    override fun onInvisible() {
        super.onInvisible()
        onFragmentInvisible()
    }
}
