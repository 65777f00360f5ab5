/*
 * Shows the heartbeat chorus waiting screen and fills a text view with the current song's name and
 * singer. After the binding is inflated, onViewCreated runs the view setup and then subscribes to
 * the interact view model's song info LiveData, so each new value reformats the text.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusInteractViewModel as HeartbeatChorusViewModel2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.GatewaySongInfo
import com.lorrenia.quasato.shared.resource.R
import databinding.HeartbeatChorusWaitingBinding

class HeartbeatChorusWaitingFragment : PartyBaseFragment() {
    private val chorusViewModel by lazy { getViewModel(HeartbeatChorusViewModel2::class.java) }
    private var binding: HeartbeatChorusWaitingBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HeartbeatChorusWaitingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareViews()
        observeSongInfo()
    }


    private fun prepareViews() {
    }

    private fun observeSongInfo() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        chorusViewModel.getSongInfo().observe(viewLifecycleOwner) {
            this.showSongInfo(it)
        }
    }

    private fun showSongInfo(info: GatewaySongInfo) {
        binding?.let {
            it.songInfoText.text = ResourceUtils.getFormattedString(
                R.string.un,
                info.songName,
                info.singerName ?: ""
            )
        }
    }
}
