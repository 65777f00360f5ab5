/*
 * Shows one tab's videos as a three-column grid. createPresenter supplies the list presenter, and
 * createLayoutManager gives status and banner rows the full width. createAdapter builds a
 * BgmVideoAdapter from a lazily made RoomGatherViewModel, playerHelper, the log parameters and the
 * tab name. Becoming visible enables playback and resumes it. newInstance places the tab category
 * in the arguments bundle.
 */
package com.lorrenia.quasato.contentclassify.bgm

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.core.MelodiApplication as MainApplication
import com.melodi.android.melodi.R
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import interaction.RoomGatherViewModel
import playback.PlaybackManager

class BgmVideoSubFragment : TrendSubFragment() {
    /**
     * Created on first access, which comes from createAdapter through presenter2. So presenter,
     * its tab data and fragmentManager are read at that point, not when the fragment is
     * constructed.
     */
    private val presenterLazy2: RoomGatherViewModel by lazy {
        RoomGatherViewModel(
            presenter.getTabKey(),
            presenter.getTabName(),
            presenter.getPageName(),
            MainApplication.applicationComponent.httpClient,
            fragmentManager
        )
    }

    override fun createPresenter(): BgmVideoListPresenter {
        return BgmVideoListPresenter()
    }

    /**
     * Also puts 3 dp of padding on every side of mRecyclerView, so mRecyclerView must already
     * exist when the layout manager is requested.
     */
    private fun createLayoutManager2(): GridLayoutManager {
        mRecyclerView.setPadding(
            ResourceUtils.dpToPx(3),
            ResourceUtils.dpToPx(3),
            ResourceUtils.dpToPx(3),
            ResourceUtils.dpToPx(3)
        )
        return GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example: items [banner, video, video, video, no-more] give spans 3, 1, 1, 1, 3.
                // The banner and the no-more row each fill a line, and the three videos share one
                // line.
                override fun getSpanSize(position: Int): Int {
                    return if (mAdapter.items[position] is LoadingAdapter.LoadingModel
                        || mAdapter.items[position] is NoMoreAdapter.NoMoreModel
                        || mAdapter.items[position] is LoadMoreComponent.Model
                        || mAdapter.items[position] is ActionAdapter.ActionModel
                        || mAdapter.items[position] is BannerItemBinder.BannerModel
                    ) {
                        this@apply.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    override fun onVisible(isVisibleToUser: Boolean) {
        super.onVisible(isVisibleToUser)
        PlaybackManager.apply {
            // Playback is enabled on every visibility change, including when the page is hidden.
            // Resume is called only when the page becomes visible.
            setEnabled(true)
            if (isVisibleToUser) getInstance().resume()
        }
    }

    /**
     * Closes the parent only when it is a DialogFragment; otherwise this does nothing.
     */
    override fun dismissDialog() {
        (parentFragment as? androidx.fragment.app.DialogFragment)?.dismiss()
    }

    override fun setupViews() {
        mRecyclerView.apply {
            // Full opacity is set before the base setup runs.
            alpha = 1f
        }
        super.setupViews()
    }

    private val presenter2: RoomGatherViewModel
        get() = presenterLazy2
    override fun createLayoutManager() = createLayoutManager2()
    override fun createAdapter() = BgmVideoAdapter(
        presenter2,
        playerHelper,
        getAdapterLogParams(),
        presenter.getTabName()
    )

    override fun getLayoutResId(): Int {
        return R.layout.fragment_bgm_recording
    }

    companion object {
        fun newInstance(tabCategory: TrendTabCategory?): BgmVideoSubFragment {
            return BgmVideoSubFragment().apply {
                arguments = Bundle().apply {
                    // Stored under the "trend_tabs" key; a null category is stored as null.
                    putParcelable("trend_tabs", tabCategory)
                }
            }
        }
    }
}
