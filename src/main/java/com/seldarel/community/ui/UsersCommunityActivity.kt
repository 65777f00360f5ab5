/*
 * An activity that hosts UsersCommunityFragment with the "community_own" argument in the R.id.B
 * container. It also records an analytics event each time initData runs, and it has no listeners.
 */
package com.seldarel.community.ui

import com.seldarel.community.R
import com.seldarel.community.ui.fragment.UsersCommunityFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.ActivityUsersCommunityBinding

class UsersCommunityActivity: BaseActivity<ActivityUsersCommunityBinding>() {
    override fun getLayout(): ActivityUsersCommunityBinding {
        return ActivityUsersCommunityBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return "user_community"
    }

    override fun initListeners() {
    }

    override fun initData() {
        super.initData()
        // The event is sent before the fragment transaction is committed.
        AnalyticsTracker2.track("community_mycommunity_list_show")
        supportFragmentManager.beginTransaction().replace(R.id.B, UsersCommunityFragment.newInstance("community_own")).commit()
    }
}
