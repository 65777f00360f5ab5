/*
 * Shows a list of singers to choose from and turns taps into fragment results for the hosting
 * fragment. SingersPresenterImpl feeds it through the SingersView callbacks. On first visibility
 * it shows a loading state and asks the presenter to load. onDataChanged hands the list to the
 * adapter and shows content, while the empty and error callbacks switch the ContentContainer
 * state, and its warning click retries the load. A tap on a popular singer or a label logs an
 * analytics event and publishes a result, and the label event's source depends on the
 * "activity_source" argument.
 */
package com.lorrenia.quasato.feature.sing.fragment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.bean.SingArtistBean
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.component.PopularSingerComponent
import com.lorrenia.quasato.feature.sing.component.PopularSingerListComponent
import com.lorrenia.quasato.feature.sing.component.SingerLabelComponent
import com.lorrenia.quasato.feature.sing.presenter.SingersPresenterImpl
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import contract.SingersPresenter
import contract.SingersView
import di.CustomItemAnimator
import java.util.Locale

/**
 * 歌手选择界面 包含分类信息
 */
class SingersFragment : MVPFragment<SingersPresenter, SingersView>(), SingersView {
    private val recyclerView by bindView<RecyclerView>(R.id.hv)
    private val contentContainer by bindView<ContentContainer>(R.id.b5)
    private val fromLazy by lazy { parseFromSource(this) }
    /**
     * Held for the fragment's whole life rather than the view's, which is why onDestroyView
     * detaches it from the RecyclerView.
     */
    private val adapter = LegoAdapter()
    /**
     * Analytics source for label clicks: it is set to "practice" when activity_source is 1, and
     * replaced on every label click when it is 0. For any other value it keeps its initial value.
     */
    private var source = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_singers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("source_play_list")
        if (arguments?.getInt("activity_source") == 1) {
            source = "practice"
        }
        contentContainer.setWarningClickListener {
            onWarningClick(it)
        }
        adapter.x(PopularSingerListComponent(object : PopularSingerComponent.SingerClickListener {
            override fun onArtistClick(artist: Artist) {
                AnalyticsTracker.track("library:artist_detail", "library:artist_most_popular", -1)
                setFragmentResult("jump_to_singer_song_list", bundleOf("artists_name" to artist.name, "artists_id" to artist.id))
            }
        }))
        adapter.x(SingerLabelComponent(object : SingerLabelComponent.ClickListener {
            override fun onLabelClick(label: SingArtistBean.Label) {
                // getInt gives 0 for a missing key, so an absent activity_source behaves like 0,
                // while null arguments skip this branch.
                if(arguments?.getInt("activity_source") == 0) {
                    // Example: a label id "Rock_1" gives "library:artists_rock_1"; Locale.ROOT
                    // keeps the lowercasing independent of the device language.
                    source = "library:artists_${label.id}".lowercase(Locale.ROOT)
                }
                AnalyticsTracker.track("library:artist_detail", source, -1)
                setFragmentResult("jump_to_sort_singers", bundleOf("title" to label.text, "url" to label.url))
            }
        }))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = CustomItemAnimator()
    }

    override fun onShowEmpty() {
        contentContainer.showEmptyState()
    }

    override fun handleNetError() {
        contentContainer.showWarningMessage(getString(SharedR.string.ML))
    }

    override fun handleErrorMsg(code: Int, errMsg: String?) {
        // The code and message are ignored, so every error shows the same warning text as a
        // network failure.
        contentContainer.showWarningMessage(getString(SharedR.string.ML))
    }

    override fun onLoadFinish() {
    }

    override fun onVisible(isFirstPrime: Boolean) {
        super.onVisible(isFirstPrime)
        // Loads only the first time the page becomes visible; later visibility changes keep the
        // loaded data.
        if (isFirstPrime) {
            contentContainer.showLoadingIfHidden()
            presenter.loadData()
        }
    }

    override fun onDataChanged(dataList: List<Any>) {
        adapter.q(dataList)
        contentContainer.showContentState()
    }

    override fun onDestroyView() {
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun createPresenter(): SingersPresenter {
        return SingersPresenterImpl()
    }

    private fun onWarningClick(@Suppress("UNUSED_PARAMETER") it: View?) {
        contentContainer.showLoadingIfHidden()
        presenter.loadData()
    }


    /**
     * Reads the "from" argument as an Int, giving 0 when the arguments or the key are absent; a
     * non-numeric string makes toInt throw NumberFormatException.
     */
    private fun parseFromSource(fragment: Fragment): Int {
        val from = fragment.arguments?.getString("from")
        return from?.toInt() ?: 0
    }

    companion object {
        fun create(activitySource: Int?): Fragment {
            return SingersFragment().apply {
                arguments = Bundle().apply {
                    // A null activitySource is stored as 0, which turns on the per-label analytics
                    // source in label clicks.
                    putInt("activity_source", activitySource ?: 0)
                }
            }
        }
    }

}
