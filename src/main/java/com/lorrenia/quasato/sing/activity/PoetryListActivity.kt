/*
 * Shows PoetryFragment in a full-screen FrameLayout built in code rather than inflated from a
 * layout file. The container gets the fragment_container resource id so the fragment transaction
 * can target it, and the page reports itself as "poetry_page".
 */
package com.lorrenia.quasato.sing.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.feature.sing.PoetryFragment

class PoetryListActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The transaction locates the container by this id, so it has to be set before add is
        // called.
        container.id = R.id.fragment_container
        setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(container.id, PoetryFragment())
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun getPageName(): String = "poetry_page"
}
