/*
 * Hosts CategorySongListFragment inside a titled page. It checks that a category id exists, sets
 * up a scrolling marquee title, and builds the child from the category id and "from" arguments.
 * Results that the child publishes under three request keys are relayed unchanged as this
 * fragment's own results. This lets the page's parent act on the child's navigation requests
 * without knowing about the child.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

class CategorySongListPageFragment : BaseSongFragment() {

    private var categoryId: String? = null

    companion object Factory {
        /**
         * "activity_source" is stored but not passed to the child, which gets its default of 0.
         */
        fun newInstance(activitySource: Int, categoryId: String, title: String, from: String?, playDataSource: String?): CategorySongListPageFragment {
            val fragment = CategorySongListPageFragment()
            fragment.arguments = Bundle().apply {
                putInt("activity_source", activitySource)
                putString("category_id", categoryId)
                putString("actionTitle", title)
                putString("from", from)
                putString("play_data_source", playDataSource)
            }
            return fragment
        }
    }


    /**
     * The non-null assertion depends on setupViews having stored categoryId before the child is
     * created.
     */
    override fun createContentFragment(): Fragment = CategorySongListFragment.newInstance(
        categoryId!!,
        from = arguments?.getString("from")
    )


    override fun getTitleText(): String = arguments?.getString("actionTitle") ?: ""

    override fun setupViews() {
        categoryId = arguments?.getString("category_id")
        // An empty or missing id finishes the activity and returns before the base setup runs.
        if (TextUtils.isEmpty(categoryId)) {
            activity?.finish()
            return
        }
        super.setupViews()
        mTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
        // A limit of -1 repeats the marquee without end, and the view must be selected for the
        // marquee to scroll.
        mTitle.marqueeRepeatLimit = -1
        mTitle.isSelected = true
    }

    override fun getPlaylistSource(): String? = arguments?.getString("play_data_source")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerResultListeners()
    }

    private fun registerResultListeners() {
        listenForResult("jump_to_ktv_sing")
        listenForResult("jump_to_recording_by_song_bean")
        listenForResult("jump_to_song_detail")
    }

    /**
     * Relays results set by child fragments as this fragment's own result.
     */
    private fun listenForResult(requestKey: String) {
        // With this fragment as lifecycle owner, results are delivered while it is at least
        // started, and the listener is cleared when it is destroyed.
        childFragmentManager.setFragmentResultListener(
            requestKey, this
        ) { reqKey, data ->
            forwardResult(reqKey, data)
        }
    }

    private fun forwardResult(key: String, result: Bundle) {
        setFragmentResult(key, result)
    }

}
