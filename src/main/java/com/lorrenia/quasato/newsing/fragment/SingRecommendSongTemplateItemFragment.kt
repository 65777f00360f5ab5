package com.lorrenia.quasato.newsing.fragment

import com.lorrenia.quasato.feature.sing.bean.SongBean

/**
 * One page of the sing home's backend-configured song module: its songs as the song pages show
 * them; a recording made from one is posted under the module's activity.
 */
class SingRecommendSongTemplateItemFragment : SingRecommendSongItemFragment() {

    override val postTagId: Long
        get() = arguments?.getInt(EXTRA_ACTIVITY_ID, -1)?.toLong() ?: -1L

    companion object {
        private const val EXTRA_ACTIVITY_ID = "activity_id"

        fun newInstance(songs: ArrayList<SongBean>, page: Int, moduleKey: String, activityId: Int?) =
            SingRecommendSongTemplateItemFragment().apply {
                arguments = SingRecommendSongItemFragment.newInstance(songs, page, moduleKey).arguments
                arguments?.putInt(EXTRA_ACTIVITY_ID, activityId ?: -1)
            }
    }
}
