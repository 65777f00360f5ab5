package com.lorrenia.quasato.core.mvvm.base

import androidx.viewbinding.ViewBinding

/**
 * A page of a view pager: a binding fragment that names itself for the events it logs
 * (getCurrentPageName, getLogPageKey); the page it was opened from (getSourceName) and its
 * leaving (onFragmentInvisible) come from BaseFragment.
 */
abstract class BaseViewPagerSubFragment<T : ViewBinding> : BaseFragment<T>() {

    open fun getCurrentPageName(): String = getPageName()

    open fun getLogPageKey(): String = getCurrentPageName()
}
