/*
 * Shows one tab of a topic page as a feed whose layout follows a page style passed in the fragment
 * arguments. Style 2 uses a two-column staggered grid, style 3 uses a three-column grid where
 * non-post rows span the full width, and any other style uses the parent's layout. onCreate reads
 * the style and hands it to a presenter that filters rows, while createAdapter and appendItems use
 * the same style for binding and padding. The fragment also resumes tracking when shown and offers
 * a one-second timer that clears the presenter's refreshing state.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binder.BinderAdapter
import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.base.TrendTopicAdapter
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import rxutil.RxSchedulers
import interaction.RoomGatherViewModel
import playback.PlaybackManager as TrackingManager
import vl0.o_2
import java.util.concurrent.TimeUnit

class TopicDetailSubFragment : TrendSubFragment() {


    /**
     * Replaced in onCreate by the stored argument: null when the fragment has no arguments, or 0
     * if the key is missing; both fall through to the default layout.
     */
    private var pageStyle : Int? = 1

    companion object {

        /**
         * 获取一个 TrendSubFragment
         */
        fun newInstance(data: TrendTabCategory?, pageStyle: Int?): TopicDetailSubFragment {
            val fragment = TopicDetailSubFragment()
            val args = Bundle()
            args.putParcelable("trend_tabs", data)
            // A null style is stored as 1, so fragments built here always carry a page_style
            // value.
            args.putInt("page_style", pageStyle ?: 1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageStyle = arguments?.getInt("page_style")
        createPresenter().setPageStyle(pageStyle)
    }

    /**
     * Built on first use, after the presenter exists, since it reads the tab key, tab name and
     * page name from it.
     */
    private val roomGatherViewModel by lazy {
        RoomGatherViewModel(presenter.getTabKey(),presenter.getTabName(), presenter.getPageName(),MainApplication.getWorkConfiguration().apiClient,fragmentManager)
    }

    override fun createPresenter(): TopicDetailFeedLoader = TopicDetailFeedLoader()

    /**
     * The tag includes hashCode so two instances of the same tab get distinct tags; any other
     * class name gets an empty tag.
     */
    override fun getPageTag(): String =
        when (className) {
            "topic_popular" -> "${hashCode()}topic_popular"
            "topic_latest" -> "${hashCode()}topic_latest"
            else -> ""
        }

    override fun getLayoutResId(): Int = R.layout.fragment_bgm_recording

    override fun createAdapter(): BinderAdapter {
        return TrendTopicAdapter(
            audioBatchListenerRef, videoBatchListenerRef,
            audioBatchListener, videoBatchListener,
            audioPageListener, videoPageListener,
            followListener, tweetPublishListener, tweetActionSheetListener, roomGatherViewModel,playerHelper,false,pageStyle,getAdapterLogParams()
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return when(pageStyle){
            2->{
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            }
            3->{
                createGridLayoutManager()
            }
            else->{
                super.createLayoutManager()
            }
        }
    }

    private fun createGridLayoutManager(): GridLayoutManager {
        // Puts 3dp padding on every side when the grid is built; appendItems later replaces it
        // with 7dp side padding and no top or bottom padding.
        recyclerView.setPadding(ResourceUtils.dp(3), ResourceUtils.dp(3), ResourceUtils.dp(3), ResourceUtils.dp(3))
        val mGridLayoutManager = GridLayoutManager(context, 3)
        mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Looks up the row at this position in the adapter's current items; full-width types
            // take all 3 spans and every other row takes 1, so post rows fill three per line.
            override fun getSpanSize(position: Int): Int {
                return when {
                    // Loading, footer, action and banner rows span all three columns
                    adapter.items[position] is LoadingAdapter.LoadingModel -> 3
                    adapter.items[position] is NoMoreAdapter.NoMoreModel -> 3
                    adapter.items[position] is LoadMoreComponent.Model -> 3
                    adapter.items[position] is ActionAdapter.ActionModel -> 3
                    adapter.items[position] is BannerItemBinder.BannerModel -> 3
                    else -> {
                        1
                    }
                }
            }
        }
        return mGridLayoutManager
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // Tracking is enabled on every visibility change but resumed only when the tab becomes
        // visible.
        TrackingManager.setEnabled(true)
        if(visible){
            TrackingManager.getInstance().resume()
        }
    }

    override fun dismissDialog() {
        mSwipeRefreshLayout.reset()
    }

    /**
     * Schedules refreshOnTick after 1000 ms, observed on the main thread, and registers the
     * subscription with addDisposable.
     */
    fun startRefreshTimer() {
        addDisposable(
            o_2.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    ::refreshOnTick
                )
        )
    }

    /**
     * The tick value is unused; each tick only clears the presenter's refreshing flag.
     */
    private fun refreshOnTick(timer: Long) {
        presenter.setRefreshing(false)
    }

    override fun onResumeFragmentWithoutLog(activate: Boolean) {
        super.onResumeFragmentWithoutLog(activate)
        // Shows the refresh indicator again only when the fragment is being activated and the
        // layout reports its visible state.
        if (activate && mSwipeRefreshLayout.isVisibleState) {
            mSwipeRefreshLayout.show()
        }
    }

    override fun appendItems(dataList: List<Any>, isLoadMore: Boolean) {
        // Styles 2 and 3 set 7dp side padding with none at top or bottom before every append,
        // overriding the 3dp grid padding; other styles leave the padding unchanged.
        when(pageStyle){
            2->{
                recyclerView.setPadding(ResourceUtils.dp(7), ResourceUtils.dp(0), ResourceUtils.dp(7), 0)
            }
            3->{
                recyclerView.setPadding(ResourceUtils.dp(7), ResourceUtils.dp(0), ResourceUtils.dp(7), 0)
            }
        }
        super.appendItems(dataList, isLoadMore)
    }
}
