/*
 * Hosts the message box screen: when the view is set up, it builds a wrapper fragment carrying the
 * current page name and passes it, with the binding's container id, to a fragment manager
 * transaction.
 */
package com.lorrenia.quasato.message.activity

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.message.fragment.MainMessageWrapperFragment
import databinding.MainMessageBinding

/**
 *MainMessageActivity
 *消息盒子页面
 */
class MainMessageActivity : BaseActivity<MainMessageBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        supportFragmentManager.beginTransaction().apply {
            b(binding.fragmentContainer.id, MainMessageWrapperFragment.newInstance(currentPageName))
        }.j()
    }

    /**
     * The page id is a fixed string, not derived from the class name.
     */
    override fun pageId(): String = "MainMessageActivity"

    override fun getLayout(): MainMessageBinding = MainMessageBinding.inflate(layoutInflater)
}
