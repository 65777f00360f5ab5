/*
 * Hosts the chorus screen by inflating its view binding and making the toolbar's navigation button
 * close the activity.
 */
package com.lorrenia.quasato.intimate

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.IntimateChorusActivityBinding

class IntimateChorusActivity : BaseActivity<IntimateChorusActivityBinding>() {

    override fun getLayout(): IntimateChorusActivityBinding = IntimateChorusActivityBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * A fixed literal that does not follow the class name, so renaming the class leaves this id
     * unchanged.
     */
    override fun pageId(): String = "IntimateChorusActivity"

    companion object
}
