/*
 * Hosts the singer sort list as its content fragment and relays the child's singer selection to
 * its own parent. create stores the URL, title, source and other values in the arguments, but
 * createContentFragment passes only the URL on to SortSingersFragment. Once the activity is
 * created, a listener on the child fragment manager re-posts each "jump_to_singer_song_list"
 * result with the same key and bundle.
 */
package com.lorrenia.quasato.sing.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

class SortSingersPageFragment : BaseSongFragment() {

    companion object {
        /**
         * title defaults to an empty string and the other optional values default to null, which
         * are stored in the bundle as null entries.
         */
        fun create(activitySource: Int, mUrl: String, title: String? = "", playDataSource: String? = null, from: String? = null): SortSingersPageFragment {
            return SortSingersPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("activity_source", activitySource)
                    putString("key_url", mUrl)
                    putString("key_title", title)
                    putString("play_data_source", playDataSource)
                    putString("from", from)
                }
            }
        }
    }

    override fun createContentFragment(): Fragment {
        // A missing "key_url" gives the child an empty URL.
        return SortSingersFragment.create(arguments?.getString("key_url") ?: "")
    }

    override fun getPlayListSourceName(): String? {
        return arguments?.getString("play_data_source")
    }

    override fun getTitle(): String {
        return arguments?.getString("key_title") ?: ""
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerSingerJumpListener()
    }

    private fun registerSingerJumpListener() {
        registerResultListener("jump_to_singer_song_list")
    }

    // Forwards results posted by the child fragment to this fragment's parent.
    private fun registerResultListener(key: String) {
        // Passing this fragment as the lifecycle owner ties the listener to its lifecycle, so the
        // listener is removed when this fragment is destroyed.
        childFragmentManager.setFragmentResultListener(key, this) { requestKey, bundle ->
            setFragmentResult(requestKey, bundle)
        }
    }
}
