package com.lorrenia.quasato.core.mvvm.base

import androidx.viewbinding.ViewBinding

/**
 * A page of a view pager: a binding fragment that names itself for the events it logs
<<<<<<< HEAD
 * (getCurrentPageName, getLogPageKey); the page it was opened from (getSourceName) and its
 * leaving (onFragmentInvisible) come from BaseFragment.
=======
 * (getCurrentPageName, getLogPageKey) and hears when it stops showing (onFragmentInvisible).
>>>>>>> ktv-games
 */
abstract class BaseViewPagerSubFragment<T : ViewBinding> : BaseFragment<T>() {

    open fun getCurrentPageName(): String = getPageName()

    open fun getLogPageKey(): String = getCurrentPageName()
<<<<<<< HEAD
=======

    open fun onFragmentInvisible() {}

    override fun onInvisible() {
        super.onInvisible()
        onFragmentInvisible()
    }
>>>>>>> ktv-games
}
