/*
 * Developer test screen whose two buttons show and hide the layout's loading view through view
 * binding.
 */
package com.lorrenia.quasato.feature.develop.test

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.ActivityTestStLoadingBinding

class TestStLoadingActivity : BaseActivity<ActivityTestStLoadingBinding>() {

    /**
     * The binding is inflated with the activity's own layout inflater and returned to the base
     * class as this screen's layout.
     */
    override fun getLayout(): ActivityTestStLoadingBinding = ActivityTestStLoadingBinding.inflate(layoutInflater)

    /**
     * The page id is a fixed string equal to the class name.
     */
    override fun pageId(): String = "TestStLoadingActivity"

    private fun onShowLoadingClick() {
        binding.loadingView.show()
    }

    private fun onHideLoadingClick() {
        binding.loadingView.hide()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Listeners are set after super.initView.
        binding.btnShow.setOnClickListener {
            onShowLoadingClick()
        }
        binding.btnHide.setOnClickListener {
            onHideLoadingClick()
        }
    }

    companion object
}
