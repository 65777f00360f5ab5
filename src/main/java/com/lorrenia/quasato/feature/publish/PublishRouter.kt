/*
 * Maps the publish module's deep-link paths to their activities when the router calls
 * registerRoutes; it has no init work and lists no activity classes.
 */
package com.lorrenia.quasato.feature.publish

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrenia.quasato.core.router.IRouterService
import com.lorrenia.quasato.feature.publish.qanda.PublishQandaActivity
import deeplink.DeepLinkManager
import routing.DeepLinkRule

@Route(path = "/publish/router")
class PublishRouter : IRouterService {

    override fun init(context: Context?) {
    }

    override fun getActivityClasses(): MutableList<Class<out Activity>>? = null

    override fun registerRoutes() {
        // /publish/album opens PublishMainActivity, the same page PublishProvider launches.
        DeepLinkManager.addRule(DeepLinkRule("^/publish/album", PublishMainActivity::class.java), false)
        DeepLinkManager.addRule(DeepLinkRule("^/publish/qanda", PublishQandaActivity::class.java), false)
    }

}
