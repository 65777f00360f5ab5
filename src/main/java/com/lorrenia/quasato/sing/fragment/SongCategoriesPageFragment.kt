/*
 * Hosts the song category list as a child fragment and relays its artist and category navigation
 * results to its own parent, logging a practice page view when opened with activity source 1.
 */
package com.lorrenia.quasato.sing.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import analytics.AnalyticsTracker

class SongCategoriesPageFragment : BaseSongFragment() {

    override fun createListFragment(): Fragment {
        // Unlike the singer page, no activity source is passed on; the child list is built without
        // arguments.
        return SongCategoriesFragment.newInstance()
    }

    override fun getPlayDataSource(): String? {
        return arguments?.getString("play_data_source")
    }

    override fun getTitle(): String {
        return ResourceUtils.getString(R.string.song_category_list_title)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerResultListeners()
        // The page view is logged on each onActivityCreated call, so a recreated fragment logs it
        // again; any other source logs nothing here.
        if (activitySource == 1) AnalyticsTracker.getInstance().logPageView(
            "topic",
            "",
            "practice",
            null
        )

    }

    private fun registerResultListeners() {
        listenForResult("jump_to_singer_song_list")
        // These two keys are the only results SongCategoriesFragment posts, one for type 1 items
        // and one for the rest.
        listenForResult("jump_to_category_song_list")
    }

    // Passes results of the child list fragment on to this fragment's parent.
    private fun listenForResult(requestKey: String) {
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
            forwardResult(key, bundle)
        }
    }

    private fun forwardResult(requestKey: String, bundle: Bundle) {
        // The result is re-posted unchanged under the key it arrived with.
        setFragmentResult(requestKey, bundle)
    }

    companion object {
        fun newInstance(
            activitySource: Int,
            keyFrom: String? = "0",
            playDataSource: String? = null
        ): SongCategoriesPageFragment {
            val fragment = SongCategoriesPageFragment()
            val arguments = Bundle()
            arguments.putInt("activity_source", activitySource)
            arguments.putString("from", keyFrom)
            arguments.putString("play_data_source", playDataSource)
            fragment.arguments = arguments
            return fragment
        }
    }
}
