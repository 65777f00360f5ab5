/*
 * Shows a song's short-video list as a trend sub-page and pushes header state to a host callback.
 * newInstance stores the song id in the arguments. createPresenter reads it back, defaulting to an
 * empty string, to configure a SongVideoTrendFragment. The overridden view steps adjust the
 * loading, empty and visible states of the inherited container and list.
 */
package com.lorrenia.quasato.fragment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.RankDetail
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setMarginTop
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import app.prompts.SongVideoTrendFragment

/**
 * 作品视频
 */
class SongDetailVideoSubFragment : TrendSubFragment() {
    /**
     * Set from outside through setHasRelatedSong and read by showEmptyView.
     */
    private var hasRelatedSong = false
    /**
     * Cleared in onDetach, so the fragment keeps no reference to the host after detaching.
     */
    private var callback: SongDetailCallback? = null
    private var rankDetail: RankDetail? = null

    companion object {

        fun newInstance(songId: String): SongDetailVideoSubFragment {
            val bundle = Bundle()
            val fragment = SongDetailVideoSubFragment()
            bundle.putString("songId", songId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): SongVideoTrendFragment {
        val presenter = SongVideoTrendFragment()
        presenter.setSongId(arguments?.getString("songId", ""))
        return presenter
    }

    fun setCallback(callback: SongDetailCallback?) {
        this.callback = callback
    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs a page view under getPageTag each time the view is created.
        AnalyticsTracker.getInstance().logPageView(getPageTag(), null, null, null)
    }

    override fun getClassName(): String? {
        return "song_detail:shortvideo"
    }

    override fun setupViews() {
        // Alpha is forced to fully opaque before the base setup runs.
        mRecyclerView.alpha = 1f
        super.setupViews()
    }

    override fun dismissDialog() {
        mContentContainer.setLoadingVisible(false)
    }

    override fun showEmptyView() {
        mContentContainer.setEmptyVisible(true)
        if (hasRelatedSong) {
            mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.no_related_song_recording))
        } else {
            mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.no_related_song_recording))
        }
        // The empty content is pushed 120 dp down from the top.
        mContentContainer.findViewById<View>(R.id.empty_content).setMarginTop(ResourceUtils.dp(120))
        mContentContainer.showEmptyState()
    }

    fun setHasRelatedSong(hasRelatedSong: Boolean) {
        this.hasRelatedSong = hasRelatedSong
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        // Runs whether isVisible is true or false. It rebuilds rankDetail with only a title and
        // sends it to the callback along with the fixed values 4 and 9; the callback calls are
        // skipped when no callback is set.
        callback?.showDailyTopState(4)
        rankDetail = RankDetail()
        val rank = RankDetail.Rank()
        rank.title = ResourceUtils.getString(R.string.shoot_a_short_video)
        rankDetail?.rank = rank
        callback?.showRankDetail(rankDetail, 9)
    }

    override fun getPageTitle(): String {
        return "freestylevideopage"
    }

    override fun getPageTag(): String {
        return "song_detail:shortvideo"
    }
}
