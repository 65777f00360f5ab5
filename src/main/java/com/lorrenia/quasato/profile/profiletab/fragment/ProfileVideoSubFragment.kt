/*
 * Shows a user's short videos as a three-column grid inside a profile tab, built by overriding the
 * layout, adapter, presenter and empty-state hooks of TrendSubFragment. Rows of the loading,
 * no-more, load-more, action and banner types are stretched across the full width, while video
 * rows take one cell each. The adapter gets a data source that is built lazily from the
 * presenter's tab key, tab name and page name. When the list is empty, the empty view offers a
 * button that opens the recording screen.
 */
package com.lorrenia.quasato.profile.profiletab.fragment

import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication as MainApplication
import app.binder.BinderAdapter
import com.melodi.android.melodi.R
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import com.lorrenia.quasato.profile.presenter.ProfileShortVideoPresenter
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import datasource.ProfileVideoDataSource
import profilelist.ProfileVideoAdapter

class ProfileVideoSubFragment : TrendSubFragment() {

    /**
     * Built on first access, which happens in createAdapter, so the presenter must already be able
     * to supply the tab key, name and page name by then.
     */
    private val dataSourceHolder: ProfileVideoDataSource by lazy {
        ProfileVideoDataSource(
            presenter.getTabKey(),
            presenter.getTabName(),
            presenter.getPageName(),
            MainApplication.applicationComponent.httpClient,
            fragmentManager
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bgm_recording
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs a show event under the fixed class name "profile:shortvideo" each time the view is
        // created.
        AnalyticsTracker.getInstance()
            .logShow(getClassName(), null, null, null)
        view.findViewById<FrameLayout>(R.id.root).setBackgroundColor(ResourceUtils.getColor(R.color.white))
    }

    override fun getClassName(): String {
        return "profile:shortvideo"
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return createGridLayoutManager()
    }

    private fun createGridLayoutManager(): GridLayoutManager {
        // Sets 3 dp padding on every side of the list as a side effect, so the padding is applied
        // whenever this layout manager is created.
        recyclerView.setPadding(ResourceUtils.dp(3), ResourceUtils.dp(3), ResourceUtils.dp(3), ResourceUtils.dp(3))
        val gridLayoutManager = GridLayoutManager(context, 3)
        // Loading, footer, action and banner rows take the full width; videos take one column.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // Returning 3 spans the whole row because the span count is 3. For example, a
            // LoadingModel at the end fills a full row, while each video returns 1 and shares its
            // row with two others. Any type not listed here counts as one cell.
            override fun getSpanSize(position: Int): Int {
                if (adapter.items[position] is LoadingAdapter.LoadingModel) {
                    return 3
                }
                if (adapter.items[position] is NoMoreAdapter.NoMoreModel) {
                    return 3
                }
                if (adapter.items[position] is LoadMoreComponent.Model) {
                    return 3
                }
                if (adapter.items[position] is ActionAdapter.ActionModel) {
                    return 3
                }
                if (adapter.items[position] is BannerItemBinder.BannerModel) {
                    return 3
                }
                return 1
            }
        }
        return gridLayoutManager
    }

    override fun setupRecyclerView() {
        // Sets the list to fully opaque before the base setup runs.
        recyclerView.alpha = 1f
        super.setupRecyclerView()
    }

    override fun createAdapter(): BinderAdapter {
        return ProfileVideoAdapter(
            dataSourceHolder,
            playerHelper,
            customParams,
            this.presenter.getTabName()
        )
    }
    
    override fun createPresenter(): ProfileShortVideoPresenter {
        return ProfileShortVideoPresenter()
    }

    override fun dismissDialog() {
        // Closing the dialog here only switches the container back to showing content.
        contentContainer.showContent()
    }

    override fun showEmptyView() {
        contentContainer.apply {
            setEmptyEnabled(true)
            setEmptyViewMsg(ResourceUtils.getString(R.string.profile_no_self_video))
            // Opens MixRecordActivity with mix_record_type 0. If the fragment has no context,
            // nothing is started.
            setEmptyAction(ResourceUtils.getString(R.string.video)) {
                val intent = Intent(this@ProfileVideoSubFragment.context, MixRecordActivity::class.java)
                intent.putExtra("mix_record_type", 0)
                this@ProfileVideoSubFragment.context?.startActivity(intent)
            }
            showEmptyState()
        }
    }

    companion object {
        /**
         * Only the category is stored; unlike the playlist tab, no user id or name is passed.
         */
        fun newInstance(trendTabCategory: TrendTabCategory?): ProfileVideoSubFragment {
            val videoSubFragment = ProfileVideoSubFragment()
            val bundle = Bundle()
            bundle.putParcelable("trend_tabs", trendTabCategory)
            videoSubFragment.arguments = bundle
            return videoSubFragment
        }
    }
}
