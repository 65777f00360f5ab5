/*
 * Shows one tab's list of users inside a TrendSubFragment. newInstance stores the tab category and
 * a header flag in the arguments. The first visible call always refreshes, while later ones
 * refresh only when the list is empty and the network is up. appendItems keeps only four model
 * types and can put a header model first. shouldLoadMore asks for paging when the last item is a
 * loading model and the user has scrolled near the end. The list adapter gets a FollowPresenter
 * built lazily from the presenter's tab key, tab name and page name.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.View
import app.core.MelodiApplication
import app.binder.BinderAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.newsing.component.TalentStarHeaderDelegate
import com.lorrenia.quasato.newsing.presenter.FollowPresenter
import com.lorrenia.quasato.newsing.presenter.TalentStarPresenter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TweetUserViewModel
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import app.feed.UserInteractionComponents
import refresh.RefreshItemAnimator

class HomeTalentStarFragment : TrendSubFragment() {

    companion object {

        /**
         * addHeader is stored under "key_add_header", which addHeaderFlag reads back.
         */
        fun newInstance(tabCategory: TrendTabCategory, addHeader: Boolean = false): HomeTalentStarFragment {
            return HomeTalentStarFragment().also {
                it.arguments = Bundle().also { argsBundle ->
                    argsBundle.putParcelable("trend_tabs", tabCategory)
                    argsBundle.putBoolean("key_add_header", addHeader)
                }
            }
        }
    }

    private var hasRefreshedOnce = false

    /**
     * If there are no arguments, the flag is false.
     */
    private val addHeaderFlag by lazy { arguments?.getBoolean("key_add_header", false) ?: false }

    /**
     * This is built on first access, which reads tab key, tab name and page name from the
     * presenter, so the presenter must exist before createAdapter runs.
     */
    private val dataProviderLazy by lazy { FollowPresenter(presenter.getTabKey(), presenter.getTabName(), presenter.getPageName(), MelodiApplication.applicationComponent.httpClient, fragmentManager) }

    private fun getDataProvider(): FollowPresenter = dataProviderLazy

    private fun shouldAddHeader(): Boolean = addHeaderFlag


    /**
     * The visit is logged only while isPageShown is false, and this happens before super runs.
     */
    override fun onResumeFragment() {
        if (!isPageShown()) {
            AnalyticsTracker.trackPageVisit("momendarenpage", null)
        }
        super.onResumeFragment()
    }

    /**
     * After the first refresh, nothing happens if the list already has data or the network is
     * down. Inside the 50 ms delay, the refresh and the hasRefreshedOnce flag happen only if the
     * fragment is resumed, so a missed attempt retries on the next visibility.
     */
    override fun onVisible(isVisible: Boolean) {
        if (isVisible) {
            if (!hasRefreshedOnce) {
                contentContainer.show()
            }
            recyclerView.postDelayed({
                if (hasRefreshedOnce) {
                    if (!mAdapter.data.isNullOrEmpty()) {
                        return@postDelayed
                    } else if (!NetworkUtils.isNetworkAvailable(context)) return@postDelayed
                }
                if (isResumed) {
                    hasRefreshedOnce = true
                    presenter.setRefreshing(true)
                }
            }, 50)
        }
    }

    override fun createAdapter(): BinderAdapter {
        return UserInteractionComponents(getDataProvider(), getPlayerHelper())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.itemAnimator = RefreshItemAnimator()
    }

    override fun createPresenter(): TalentStarPresenter = TalentStarPresenter()

    override fun pageTitle(): String = "squareinfluencerpage"

    override fun pageTag(): String = ""

    /**
     * The threshold is size - 5. With 20 items, the last visible index must be at least 15 and the
     * last item must be a LoadingModel. A negative index returns false.
     */
    override fun shouldLoadMore(): Boolean {
        val lastVisiblePositionPair = getLastVisiblePosition()
        if (lastVisiblePositionPair < 0 || lastVisiblePositionPair < mAdapter.data.size - 10 + 6 - 1) return false
        return mAdapter.data?.getOrNull(mAdapter.data.lastIndex) is LoadingAdapter.LoadingModel
    }

    /**
     * Items of other types are dropped. The header goes in only when something survives the
     * filter, so [user, other, loading] becomes [header, user, loading] when the flag is set.
     */
    override fun appendItems(items: List<Any?>, forward: Boolean) {
        val resultList = mutableListOf<Any?>()
        val filterResult = items.filter {
            (it is TweetUserViewModel
                    || it is TalentStarHeaderDelegate.TalentStarHeaderModel
                    || it is LoadingAdapter.LoadingModel
                    || it is NoMoreAdapter.NoMoreModel)
        }
        resultList.addAll(filterResult)
        if (resultList.isNotEmpty() && shouldAddHeader()) {
            resultList.add(0, TalentStarHeaderDelegate.TalentStarHeaderModel())
        }
        super.appendItems(resultList, forward)
    }
}
