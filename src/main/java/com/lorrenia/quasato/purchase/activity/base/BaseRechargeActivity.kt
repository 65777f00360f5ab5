/*
 * Base for recharge screens that supplies a shared title bar with back navigation and a help
 * button. getTitleLayout stores the lateinit titleBinding, so it must run before setupContentView
 * reads the binding.
 */
package com.lorrenia.quasato.purchase.activity.base

import androidx.viewbinding.ViewBinding
import calc.ArithmeticView
import com.lorrenia.common.view.container.activity.RecyclerViewContainerActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.purchase.R
import config.RechargeConfig
import databinding.TitleBinding
import app.deeplink.DeeplinkRouter
import web.UrlBuilder

abstract class BaseRechargeActivity<P : ArithmeticView<V>, V> : RecyclerViewContainerActivity<P, V>() {

    override fun getTitleLayout(): ViewBinding {
        titleBinding = TitleBinding.inflate(layoutInflater)
        return titleBinding
    }

    private lateinit var titleBinding: TitleBinding
    
    override fun setupContentView() {
        super.setupContentView()
        setSupportActionBar(titleBinding.toolbar)
        titleBinding.toolbar.setNavigationOnClickListener { finish() }
        titleBinding.btnHelp.setOnClickListener {
            // The help URL comes from RechargeConfig with a "title" parameter set to the diamonds
            // string through UrlBuilder, and it opens through the deeplink router.
            DeeplinkRouter.open(
                this,
                UrlBuilder.buildUrl(RechargeConfig.getRechargeHelpUrl(), "title", ResourceUtils.getString(R.string.purchase_button_diamonds)),
            )
        }
    }
}
