/*
 * Hosts the singer list as a child fragment and relays its two navigation results, singer song
 * list and sorted singers, to this fragment's own parent, so whoever holds this page only needs
 * listeners on its own fragment manager.
 */
package com.lorrenia.quasato.sing.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class SingersPageFragment : BaseSongFragment() {

    override fun createListFragment(): Fragment {
        return SingersFragment.newInstance(activitySource)
    }

    override fun getPlayDataSource(): String? {
        return arguments?.getString("play_data_source")
    }

    override fun getTitle(): String {
        return ResourceUtils.getString(R.string.artists)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners are registered after the activity exists; with this fragment as lifecycle
        // owner they are removed when it is destroyed and deliver only while it is at least
        // started.
        registerResultListeners()
    }

    private fun registerResultListeners() {
        listenForResult("jump_to_singer_song_list")
        listenForResult("jump_to_sort_singers")
    }

    // Passes results of the child list fragment on to this fragment's parent.
    private fun listenForResult(requestKey: String) {
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle ->
            forwardResult(key, bundle)
        }
    }

    private fun forwardResult(requestKey: String, bundle: Bundle) {
        // The same key and bundle are posted unchanged, so the outer listener sees exactly what
        // SingersFragment sent.
        setFragmentResult(requestKey, bundle)
    }

    companion object {
        fun newInstance(
            activitySource: Int,
            keyFrom: String? = "0",
            playDataSource: String? = null
        ): SingersPageFragment {
            val fragment = SingersPageFragment()
            val arguments = Bundle()
            arguments.putInt("activity_source", activitySource)
            arguments.putString("from", keyFrom)
            arguments.putString("play_data_source", playDataSource)
            fragment.arguments = arguments
            return fragment
        }
    }
}
