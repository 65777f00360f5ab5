package com.lorrenia.quasato.familylib.recommend

import android.content.Context
import com.lorrenia.quasato.familylib.recommend.ProfileFamilyRecommendListComponent.BucketViewModel
import com.lorrenia.quasato.general.base.PageView

/** The recommended users' list page (ProfileFamilyRecommendListFragment) as its presenter drives it. */
interface ProfileFamilyRecommendListView : PageView {
    fun showProgress()

    fun hideProgress()

    fun removeUser(user: BucketViewModel)

    fun openInvite(user: BucketViewModel, context: Context)
}

/** Told the index of the page of recommended users that came last. */
fun interface IndexChangeListener {
    fun onIndexChanged(index: Int)
}
