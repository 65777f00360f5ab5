package com.lorrenia.quasato.core.router

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Registered as an ARouter IProvider, so callers get it through ARouter's service lookup.
 */
interface IRouterService : IProvider {

    fun refresh() = registerRoutes()

    /** Adds the module's deep link rules (refresh under the name the modules' routers write). */
    fun registerRoutes()

    fun getActivityClasses(): List<Class<out Activity>>?
}
