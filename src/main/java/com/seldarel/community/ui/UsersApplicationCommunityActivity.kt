/*
 * An activity whose only job is to host UsersCommunityFragment, created with the
 * "community_application" argument. The fragment is placed in the R.id.B container when initData
 * runs. There are no listeners.
 */
package com.seldarel.community.ui

import android.annotation.SuppressLint
import com.seldarel.community.R
import com.seldarel.community.ui.fragment.UsersCommunityFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.ActivityUsersCommunityBinding

class UsersApplicationCommunityActivity : BaseActivity<ActivityUsersCommunityBinding>() {
    override fun getLayout(): ActivityUsersCommunityBinding {
        return ActivityUsersCommunityBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return "user_community_application"
    }

    override fun initListeners() {
    }

    @SuppressLint("CommitTransaction")
    override fun initData() {
        super.initData()
        // replace, rather than add, swaps out any fragment already in the container. commit
        // schedules the change instead of running it at once.
        supportFragmentManager.beginTransaction().replace(
            R.id.B,
            UsersCommunityFragment.newInstance("community_application")
        ).commit()
    }
}
