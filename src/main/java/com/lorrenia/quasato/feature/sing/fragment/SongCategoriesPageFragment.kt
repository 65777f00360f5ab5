/*
 * Wraps SongCategoriesFragment as the content of a BaseSongFragment page, supplying its title, its
 * "play_data_source" argument and its content fragment. After the activity is created, it listens
 * on its childFragmentManager for "jump_to_singer_song_list" and "jump_to_category_song_list", the
 * two keys SongCategoriesFragment emits. It republishes each key and bundle unchanged, so its own
 * host receives them.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

/**
 * 歌曲分类分页fragment
 *
 */
class SongCategoriesPageFragment : BaseSongFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerResultListeners()
    }

    private fun registerResultListeners() {
        registerResultListener("jump_to_singer_song_list")
        registerResultListener("jump_to_category_song_list")
    }

    // forwards the child fragment's result to this fragment's own listeners
    private fun registerResultListener(requestKey: String) {
        // Passing this as lifecycle owner removes the listener when this fragment is destroyed and
        // delivers results only while it is at least started.
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
            setFragmentResult(key, bundle)
        }
    }

    override fun getPlaylistSource(): String? {
        return arguments?.getString("play_data_source")
    }

    override fun getTitleText(): String {
        return ResourceUtils.getString(R.string.id0)
    }

    override fun createContentFragment(): Fragment {
        return SongCategoriesFragment.create()
    }

    companion object {
        /**
         * The arguments hold "activity_source", "from" and "play_data_source"; in this class only
         * "play_data_source" is read, by getPlaylistSource.
         */
        fun create(activitySource: Int, keyFrom: String?, playDataSource: String?): SongCategoriesPageFragment {
            val args = Bundle().apply {
                putInt("activity_source", activitySource)
                putString("from", keyFrom)
                putString("play_data_source", playDataSource)
            }
            return SongCategoriesPageFragment().apply { arguments = args }
        }
    }
}
