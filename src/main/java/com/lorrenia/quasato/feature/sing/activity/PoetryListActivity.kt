/*
 * Hosts a PoetryFragment full-screen: the only layout is a FrameLayout built in code and given a
 * resource id so the fragment transaction can target it, and the fragment is added in onCreate
 * without any XML layout.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.feature.sing.PoetryFragment
import com.lorrenia.starmakerapp.R

class PoetryListActivity : SMBaseActivity() {

    override fun getCurrentPageName(): String {
        return "poetry_page"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            id = R.id.Ba
        }
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        supportFragmentManager.beginTransaction().add(container.id, PoetryFragment()).commit()
    }
}
