/*
 * Wraps SortSingersFragment in a titled page and keeps its setup values in the arguments bundle.
 * The title and playlist source are read back from that bundle. Each "jump_to_singer_song_list"
 * result from the child is re-posted to this fragment's parent under the same key.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

class SortSingersPageFragment : BaseSongFragment() {
    companion object {
        fun newInstance(activitySource: Int, mUrl: String, title: String?, playDataSource: String?, from: String?): SortSingersPageFragment {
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

        private fun forwardResult(fragment: SortSingersPageFragment, requestKey: String, bundle: Bundle) {
            fragment.setFragmentResult(requestKey, bundle)
        }
    }

    override fun createContentFragment(): Fragment {
        val actionUrl = arguments?.getString("key_url") ?: ""
        // The page's "key_url" becomes the child's "actionUrl", which the child uses to build its
        // presenter.
        return SortSingersFragment.newInstance(actionUrl)
    }

    override fun getTitleText(): String {
        return arguments?.getString("key_title") ?: ""
    }

    override fun getPlaylistSource(): String? {
        return arguments?.getString("play_data_source")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The listener is registered once the activity exists, so an artist tap in the child is
        // forwarded.
        registerResultListener()
    }

    private fun registerResultListener() {
        listenForResult("jump_to_singer_song_list")
    }

    // Forwards results posted by the child fragment to this fragment's parent
    private fun listenForResult(ruquestKey: String) {
        // The listener is bound to this fragment's lifecycle and is removed when the fragment is
        // destroyed; the request key and bundle are forwarded unchanged.
        childFragmentManager.setFragmentResultListener(ruquestKey, this) { s, bundle ->
            forwardResult(this, s, bundle)
        }
    }
}
