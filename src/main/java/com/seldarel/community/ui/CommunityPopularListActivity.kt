/*
 * Hosts CommunityPopularListFragment. initData creates a new fragment instance with no arguments
 * and passes it with R.id.container to the transaction methods s and j, while pageId supplies the
 * page name to the base class.
 */
package com.seldarel.community.ui

import android.annotation.SuppressLint
import androidx.fragment.app.j
import androidx.fragment.app.s
import com.seldarel.community.R
import com.seldarel.community.ui.fragment.CommunityPopularListFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.CommunityPopularListBinding

class CommunityPopularListActivity : BaseActivity<CommunityPopularListBinding>() {
    override fun getLayout(): CommunityPopularListBinding = CommunityPopularListBinding.inflate(layoutInflater)

    override fun pageId(): String = "communityPopularList"

    @SuppressLint("CommitTransaction")
    override fun initData() {
        super.initData()
        // A fresh fragment is built on each initData call, with no arguments.
        val fragment = CommunityPopularListFragment.newInstance()
        supportFragmentManager.beginTransaction().s(R.id.container, fragment).j()
    }

    override fun initEvents() {
    }
}
