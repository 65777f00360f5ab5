/*
 * A trend sub-page that lays out duet feed items in a two-column vertical staggered grid. It
 * builds separate audio and video CelebrityDuetPresenter instances from the fragment presenter's
 * page, source and sub-page names, the application HTTP client and the fragment manager, and
 * passes both to the feed adapter. Incoming batches are filtered so that only music view models
 * and loading or no-more markers reach the list.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.MelodiApplication
import app.binder.BinderAdapter
import com.lorrenia.common.component.LoadingAdapter.LoadingModel
import com.lorrenia.common.component.NoMoreAdapter.NoMoreModel
import com.lorrenia.quasato.newsing.presenter.CelebrityDuetFragmentPresenter
import com.lorrenia.quasato.newsing.presenter.CelebrityDuetPresenter
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import app.feed.TrendTweetMusicAdapter
import refresh.RefreshItemAnimator

class CelebrityDuetFragment : TrendSubFragment() {
    /**
     * Lazy, so the names are read from the fragment presenter on first use, when createAdapter
     * builds the feed adapter, rather than at construction.
     */
    private val audioPresenter: CelebrityDuetPresenter<TrendTweetMusicAudioViewModel> by lazy {
        CelebrityDuetPresenter(
                presenter.getPageName(),
                presenter.getSourceName(),
                presenter.getSubPageName(),
                MelodiApplication.applicationComponent.httpClient,
                fragmentManager)
    }

    /**
     * Built with the same arguments as the audio presenter but typed for video view models, so
     * each media kind gets its own instance.
     */
    private val videoPresenter: CelebrityDuetPresenter<TrendTweetMusicVideoViewModel> by lazy {
        CelebrityDuetPresenter(
                presenter.getPageName(),
                presenter.getSourceName(),
                presenter.getSubPageName(),
                MelodiApplication.applicationComponent.httpClient,
                fragmentManager)
    }

    override fun createLayoutManager(): StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun createAdapter(): BinderAdapter {
        return TrendTweetMusicAdapter(audioPresenter, videoPresenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after super.onViewCreated so the base class has already prepared recyclerView.
        recyclerView.itemAnimator = RefreshItemAnimator()
    }

    override fun createPresenter(): CelebrityDuetFragmentPresenter {
        return CelebrityDuetFragmentPresenter()
    }

    override fun appendItems(models: List<Any>, keepPos: Boolean) {
        val list = ArrayList<Any>()
        // Other model types are dropped. For example, a batch of a music model, a String and a
        // LoadingModel becomes the music model followed by the LoadingModel, in original order.
        list.addAll(models.filter { it is TrendTweetMusicViewModel || it is LoadingModel || it is NoMoreModel })
        super.appendItems(list, keepPos)
    }

}
