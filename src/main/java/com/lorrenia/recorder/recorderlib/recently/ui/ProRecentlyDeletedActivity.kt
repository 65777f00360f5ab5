/*
 * Hosts the recently deleted screen. It inflates its view binding, reports a fixed page id, and in
 * initView replaces the contents of container r6 with a new ProRecentlyDeletedFragment through a
 * fragment transaction.
 */
package com.lorrenia.recorder.recorderlib.recently.ui

import android.os.Bundle

import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.mvvm.base.BaseActivity

import databinding.ActivityProRecentlyDeletedBinding

class ProRecentlyDeletedActivity : BaseActivity<ActivityProRecentlyDeletedBinding>() {
    override fun pageId(): String {
        return "ProRecentlyDeletedActivity"
    }

    override fun getLayout(): ActivityProRecentlyDeletedBinding {
        return ActivityProRecentlyDeletedBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(R.id.r6, ProRecentlyDeletedFragment.newInstance()).commit()
    }
}
