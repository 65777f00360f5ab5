/*
 * Shows a list of popular singers and singer labels, loads its data through an MVP presenter, and
 * turns each tap into a fragment result for its parent. The presenter is created through
 * createPresenter and triggered whenever the fragment becomes visible. It answers through
 * showLoading, showData or the error callbacks, which switch the ContentContainer between loading,
 * content and warning states. Taps on a singer or a label first report the source and log an
 * analytics event, then post a fragment result that SingersPageFragment forwards upward.
 */
package com.lorrenia.quasato.sing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.bean.Artist
import com.lorrenia.quasato.bean.SingArtistBean
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.sing.component.PopularSingerAdapter
import com.lorrenia.quasato.sing.component.PopularSingerListAdapter
import com.lorrenia.quasato.sing.component.SingerLabelAdapter
import contract.SingersPresenter
import contract.SingersView
import reporter.SearchReporter
import animator.SlideItemAnimator
import presentation.SingersPresenterImpl
import analytics.AnalyticsTracker
import java.util.Locale

class SingersFragment : MVPFragment<SingersPresenter, SingersView>(), SingersView {

    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    private val contentContainer: ContentContainer by bindView(R.id.content_container)

    override fun createPresenter(): SingersPresenter {
        return SingersPresenterImpl()
    }

    /**
     * Both code and message are ignored; every error shows the same network warning text as
     * showNetworkError.
     */
    override fun showError(code: Int, message: String?) {
        contentContainer.showWarning(getString(R.string.network_error))
    }

    /**
     * Data is requested again on every switch to visible, not just the first, so returning to the
     * page reloads the list.
     */
    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        if (visible) {
            contentContainer.startLoading()
            presenter.loadData()
        }
    }

    override fun onLoadMore() {
    }

    override fun showData(dataList: List<Any>) {
        adapter.u(dataList)
        contentContainer.showContent()
    }

    override fun showNetworkError() {
        contentContainer.showWarning(getString(R.string.network_error))
    }

    override fun showLoading() {
        contentContainer.showLoading()
    }

    private val activitySourceLazy by lazy {
        arguments?.getString("from")?.toInt() ?: 0
    }
    private val adapter = LegoAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_singers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sourePlayList = arguments?.getString("source_play_list")
        arguments?.let {
            // Bundle.getInt yields 0 when the key is missing, so only an explicit source of 1
            // selects the practice name used by both click listeners.
            val activitySource = it.getInt("activity_source")
            if (activitySource == 1) sourceName = "practice"
        }
        // Tapping the warning retries the same load that onVisible starts.
        contentContainer.setWarningClickListener {
            contentContainer.startLoading()
            presenter.loadData()
        }
        adapter.B(PopularSingerListAdapter(object : PopularSingerAdapter.OnSingerClickListener {
            override fun onSingerClick(artist: Artist) {
                SearchReporter.reportSource(
                    "library:artist_detail", "library:artist_most_popular",
                    -1
                )
                AnalyticsTracker.getInstance().logEvent(
                    "artist",
                    "click",
                    "singer",
                    sourceName,
                    hashMapOf<String, Any?>(
                        "artist_id" to artist.artistId,
                    )
                )

                // The result goes to this fragment's parent fragment manager; SingersPageFragment
                // listens for this key on its child manager and re-posts it to its own parent.
                setFragmentResult(
                    "jump_to_singer_song_list", bundleOf(
                        "artists_name" to artist.name,
                        "artists_id" to artist.id,
                    )
                )

            }
        }))

        adapter.B(SingerLabelAdapter(object : SingerLabelAdapter.OnLabelClickListener {
            override fun onLabelClick(label: SingArtistBean.Label) {
                // from is null when there are no arguments, so in that case sourceName keeps its
                // earlier value.
                val from = arguments?.getInt("activity_source")
                if (from == 0) {
                    // For example, a label id of Rock gives library:artists_rock; when the source
                    // is 1 this branch is skipped and the practice name set in onViewCreated is
                    // kept.
                    sourceName = "library:artists_${label.id}".lowercase(Locale.getDefault())
                }
                SearchReporter.reportSource(
                    "library:artist_detail", sourceName,
                    -1
                )
                AnalyticsTracker.getInstance().logEvent(
                    "artist",
                    "click",
                    "category",
                    sourceName,
                    hashMapOf<String, Any?>(
                        "tagName" to label.id,
                    )
                )

                setFragmentResult(
                    "jump_to_sort_singers", bundleOf(
                        "title" to label.text,
                        "url" to label.url
                    )
                )

            }

        }))
        recyclerView.adapter = adapter
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = SlideItemAnimator()
    }

    companion object {
        fun newInstance(activitySource: Int?): Fragment {
            val fragment = SingersFragment()
            val arg = Bundle()
            // A null source is stored as 0, which the label listener treats as the library case.
            arg.putInt("activity_source", activitySource ?: 0)
            fragment.arguments = arg
            return fragment
        }
    }
}
