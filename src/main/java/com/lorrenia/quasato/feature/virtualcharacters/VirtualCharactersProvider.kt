/*
 * Registers a deep link route that opens VirtualCharactersActivity, under the ARouter path
 * /virtual_characters/router. init does nothing. No activity classes are reported.
 */
package com.lorrenia.quasato.feature.virtualcharacters

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrenia.quasato.core.router.IRouterService
import com.lorrenia.quasato.feature.virtualcharacters.ui.VirtualCharactersActivity
import deeplink.DeepLinkRoute
import routing.DeepLinkRouter

@Route(path = "/virtual_characters/router")
class VirtualCharactersProvider : IRouterService {
    override fun init(context: Context?) {
    }

    override fun registerRoutes() {
        // After an optional slash, the path must end or hit a query "?". So
        // "/virtual_characters/?a=1" matches, but "/virtual_characters/list" does not.
        val routerList =
            DeepLinkRoute("^/virtual_characters/?(?:\\?|$)", VirtualCharactersActivity::class.java)
        DeepLinkRouter.addRoute(routerList, true)
    }

    override fun getActivityClasses(): List<Class<out Activity>>? {
        return null
    }
}
