/*
 * Shows the heartbeat chorus standby invite screen, where a queue-song button opens a karaoke
 * booth dialog as a child fragment and logs a click event. The view is inflated into a nullable
 * binding, the click listener is wired, and then the chorus state LiveData from the interact view
 * model is observed with the view lifecycle. Each state update changes the button or status text
 * and, for some states, closes the booth. The booth reference is shared by the click handler, the
 * state handler and view teardown, and all three close it through one method.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusStandbyViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusInteractViewModel as HeartbeatChorusViewModel2
import com.lorrenia.quasato.core.toolkit.ext.scaleWhenClickBefore
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import bw.HeartbeatChorusUtils
import databinding.HeartbeatChorusStandbyInviteBinding

class HeartbeatChorusStandbyInviteFragment : PartyBaseFragment() {
    private val chorusViewModel by viewModels<HeartbeatChorusStandbyViewModel>()
    /**
     * Resolved lazily through the base fragment's getViewModel and first touched when observeState
     * subscribes.
     */
    private val partyViewModel by lazy { getViewModel(HeartbeatChorusViewModel2::class.java) }
    private var binding: HeartbeatChorusStandbyInviteBinding? = null
    /**
     * Set on each click and cleared by dismissBooth, so state changes and view teardown can close
     * the booth that is currently open.
     */
    private var karaokeBoothFragment: HeartbeatChorusKaraokeBoothFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HeartbeatChorusStandbyInviteBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupQueueSongLayout()
        observeState()
    }

    private fun dismissBooth() {
        // dismissAllowingStateLoss lets the close run even after the fragment's state has been
        // saved, such as during teardown or on a late LiveData update; a null reference makes this
        // do nothing.
        karaokeBoothFragment?.dismissAllowingStateLoss()
        karaokeBoothFragment = null
    }

    private fun setupQueueSongLayout() {
        binding?.let { binding ->
            binding.queueSongLayout.setOnClickListener {
                karaokeBoothFragment = HeartbeatChorusKaraokeBoothFragment.create(
                    childFragmentManager,
                    roomId = getRoomId(),
                    viewType = viewType()
                )
                AnalyticsTracker2.logEvent(
                    "voice_rtchorusmatchsccdpage_ordersong_click",
                    HeartbeatChorusUtils.buildLogParams(getRoomId())
                )
            }
            binding.queueSongLayout.scaleWhenClickBefore()
        }
    }

    private fun observeState() {
        partyViewModel.getChorusState().observe(viewLifecycleOwner) {
            this.applyState(it)
        }
    }

    // Enables or disables the queue-song button and closes the booth depending on the chorus state.
    private fun applyState(state: Int) {
        // Example: state 0 disables the button and halves its alpha, and 1 restores it. States 2
        // and 3 set the status text and close the booth, 4 only closes the booth, and any other
        // value changes nothing.
        when (state) {
            0 -> {
                binding?.queueSongLayout?.isEnabled = false
                binding?.queueSongLayout?.alpha = 0.5F
            }
            1 -> {
                binding?.queueSongLayout?.isEnabled = true
                binding?.queueSongLayout?.alpha = 1.0F
            }
            2,
            3 -> {
                binding?.statusText?.setText(R.string.Lq)
                dismissBooth()
            }
            4 -> {
                dismissBooth()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open booth when the view goes away, so the child dialog is not left behind
        // after the layout that launched it.
        dismissBooth()
    }
}
