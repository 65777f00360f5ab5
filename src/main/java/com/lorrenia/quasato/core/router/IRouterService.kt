package com.lorrenia.quasato.core.router

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Registered as an ARouter IProvider, so callers get it through ARouter's service lookup.
 */
interface IRouterService : IProvider {

    fun refresh()

    fun getActivityClasses(): List<Class<out Activity>>
}
