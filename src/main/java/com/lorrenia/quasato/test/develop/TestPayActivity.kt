/*
 * A developer screen whose only behavior is a toolbar back button that finishes it. Its layout
 * comes from ActivityTestPayBinding.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.ActivityTestPayBinding

class TestPayActivity : BaseActivity<ActivityTestPayBinding>() {

    companion object {
        fun start(context: Context?) {
            // A null context is ignored and nothing starts, so callers may pass a context that
            // might be absent.
            context ?: return
            context.startActivity(
                Intent(
                    context, TestPayActivity::class.java
                )
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    override fun pageId(): String = ""
    override fun getLayout(): ActivityTestPayBinding = ActivityTestPayBinding.inflate(layoutInflater)
}
