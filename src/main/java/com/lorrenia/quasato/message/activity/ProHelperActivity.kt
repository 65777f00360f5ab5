/*
 * Shows the Pro assistant screen: a title bar with a working back button, a fixed title and a
 * hidden right button, above a container that holds a single ProHelperFragment. The screen is
 * opened through launch, which needs only a Context.
 */
package com.lorrenia.quasato.message.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.message.activity.ui.ProHelperFragment
import com.lorrenia.quasato.shared.resource.R
import databinding.ProHelperBinding2

/**
 *ProHelperActivity
 *Pro助手页
 */
class ProHelperActivity : BaseActivity<ProHelperBinding2>() {

    /**
     * The intent carries no extras, so every launch opens the same page.
     */
    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, ProHelperActivity::class.java))
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.titleBar.backButton.setOnClickListener {
            this.finish()
        }
        // The title comes from the shared resource module, not from this module's own resources.
        binding.titleBar.titleText.setText(R.string.FX)
        binding.titleBar.rightButton.visibility = View.GONE
        // The fragment is created only on a fresh start, because after recreation the fragment
        // manager restores the existing one and a second copy would stack on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                s(binding.fragmentContainer.id, ProHelperFragment.newInstance())
            }.k()

        }
    }

    /**
     * The page id is the simple class name, so renaming the class changes it.
     */
    override fun pageId(): String = ProHelperActivity::class.java.simpleName

    override fun getLayout(): ProHelperBinding2 = ProHelperBinding2.inflate(layoutInflater)

}
