/*
 * Hosts CommunityPopularListNewFragment under a toolbar whose navigation icon finishes the
 * activity. initView reads the recording id and recommendation info extras through lazy properties
 * and passes both, possibly null, to the fragment factory. It then replaces the container with the
 * new fragment.
 */
package com.seldarel.community.ui

import android.os.Bundle
import com.seldarel.community.R
import com.seldarel.community.ui.fragment.CommunityPopularListNewFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.CommunityPopularListNewBinding

class CommunityPopularListNewActivity : BaseActivity<CommunityPopularListNewBinding>() {
    override fun getLayout(): CommunityPopularListNewBinding =
        CommunityPopularListNewBinding.inflate(layoutInflater)

    override fun pageId(): String = "communityPopularListNew"

    /**
     * Both extras are read on first access in initView and are null when absent from the intent.
     */
    private val recordingId: String? by lazy { readRecordingId() }

    private val recommendationInfo: String? by lazy { readRecommendationInfo() }

    /**
     * Setup happens in initView, so this method only defers to the base class.
     */
    override fun initData() {
        super.initData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { finish() }
        val fragment = CommunityPopularListNewFragment.newInstance(recordingId, recommendationInfo)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun initEvents() {
    }

    private fun readRecordingId(): String? = intent.getStringExtra("recordingId")

    private fun readRecommendationInfo(): String? = intent.getStringExtra("community_recommendation_info")
}
