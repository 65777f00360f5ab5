/*
 * Hosts a single category's song list inside the base song page; the factory packs the category
 * id, title, source and "from" tag into arguments that the overrides read back. setupViews stores
 * the category id and closes the host activity when it is missing or empty. createContentFragment
 * asserts that id non-null, so it relies on setupViews having stored it. After activity creation
 * the page logs a topic-details event when activitySource is 1, then relays three child result
 * keys to its own parent.
 */
package com.lorrenia.quasato.sing.fragment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lorrenia.quasato.feature.sing.fragment.CategorySongListFragment

class CategorySongListPageFragment : BaseSongFragment() {

    private var categoryId: String? = null

    private fun registerResultListeners() {
        // The three keys are registered the same way; adding a new child result key here is enough
        // to have it relayed upward.
        registerResultListener("jump_to_ktv_sing")
        registerResultListener("jump_to_recording_by_song_bean")
        registerResultListener("jump_to_song_detail")
    }

    // Forwards results from child fragments to this fragment's parent.
    private fun registerResultListener(requestKey: String) {
        // With this fragment as lifecycle owner, the listener is dropped when it is destroyed;
        // setFragmentResult re-posts the same key and bundle on the parent fragment manager.
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
            setFragmentResult(key, bundle)
        }
    }

    override fun createContentFragment(): Fragment {
        return CategorySongListFragment.newInstance(categoryId!!, from = arguments?.getString("from"))
    }

    override fun getSourcePlayList(): String? {
        return arguments?.getString("source_play_list")
    }

    override fun getActionTitle(): String {
        // An absent title becomes an empty string, never null.
        return arguments?.getString("actionTitle") ?: ""
    }

    override fun setupViews() {
        categoryId = arguments?.getString("category_id")
        // TextUtils.isEmpty treats null and "" alike; returning here also skips the base
        // setupViews.
        if (TextUtils.isEmpty(categoryId)) {
            activity?.finish()
            return
        }
        super.setupViews()
        mTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
        // A repeat limit of -1 scrolls forever, and the marquee only runs while the view is
        // selected.
        mTitle.marqueeRepeatLimit = -1
        mTitle.isSelected = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activitySource?.let {
            if (it == 1) {
                val map = HashMap<String, Any?>()
                // The event is only sent when activitySource equals 1; a null id is logged as an
                // empty string.
                map["topic_id"] = categoryId ?: ""
                AnalyticsTracker.instance().trackEvent("Topic_Details", "", "practice", map)
            }
        }
        registerResultListeners()
    }


    companion object Factory {

        fun newInstance(
            activitySource: Int,
            categoryId: String,
            title: String,
            from: String? = null,
            playDataSource: String? = null
        ): CategorySongListPageFragment {
            val fragment = CategorySongListPageFragment()
            val bundle = Bundle()
            bundle.putInt("activity_source", activitySource)
            bundle.putString("category_id", categoryId)
            bundle.putString("actionTitle", title)
            bundle.putString("from", from)
            bundle.putString("play_data_source", playDataSource)
            fragment.arguments = bundle
            return fragment
        }
    }
}
