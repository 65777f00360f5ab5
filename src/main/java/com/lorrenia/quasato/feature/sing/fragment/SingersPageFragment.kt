/*
 * Wraps SingersFragment as the content of a BaseSongFragment page, supplying its title, its
 * "play_data_source" argument and its content fragment. Once the activity is created, it listens
 * on its childFragmentManager for "jump_to_singer_song_list" and "jump_to_sort_singers". It then
 * republishes each key and bundle unchanged through its own setFragmentResult, so its host handles
 * the same keys.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

/**
 *  paged fragment hosting the singers list
 */
class SingersPageFragment : BaseSongFragment() {

    override fun getPlaylistSource(): String? {
        return arguments?.getString("play_data_source")
    }

    override fun getTitleText(): String {
        return ResourceUtils.getString(R.string.D0)
    }

    override fun createContentFragment(): Fragment {
        return SingersFragment.create(activitySource)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerResultListeners()
    }

    private fun registerResultListeners() {
        registerResultListener("jump_to_singer_song_list")
        registerResultListener("jump_to_sort_singers")
    }

    // forwards the child fragment's result to this fragment's own listeners
    private fun registerResultListener(requestKey: String) {
        // Passing this as lifecycle owner removes the listener when this fragment is destroyed and
        // delivers results only while it is at least started.
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
            setFragmentResult(key, bundle)
        }
    }

    companion object {
        fun create(activitySource: Int, keyFrom: String?, playDataSource: String?): SingersPageFragment {
            val args = Bundle().apply {
                putInt("activity_source", activitySource)
                putString("from", keyFrom)
                putString("play_data_source", playDataSource)
            }
            return SingersPageFragment().apply { arguments = args }
        }
    }
}
