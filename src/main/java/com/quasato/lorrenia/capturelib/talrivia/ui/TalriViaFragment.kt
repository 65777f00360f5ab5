/*
 * Hosts the picker screen: it inflates a container, places a BgmMainFragment built with this
 * fragment as its BgmSongInteractionListener, and runs a flow from search to trimmer.
 * openBgmSearch starts BgmSearchActivity with request 1001; an OK result carrying a
 * CaptureAudioModel goes to openTrimmer, which starts TrimmerRecordingActivity with request 102.
 * An OK trimmer result is returned as the host activity's result before it finishes. A
 * BgmStopEvent, imported as SvgaCallback, is posted on EventBus whenever this fragment pauses and
 * before the trimmer opens.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.c
import androidx.fragment.app.j
import androidx.fragment.app.p
import bgmevent.BgmStopEvent as SvgaCallback
import bgminteraction.BgmInteractionListener as BgmSongInteractionListener
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import eventbus.EventBus

class TalriViaFragment(
    private val currentBgmId: String? = null
): BaseFragment(), BgmSongInteractionListener {
    private var childManager: FragmentManager? = null

    override fun getTabKey() = arguments?.getString("tabKey")

    /**
     * Built on first use and then reused, so every attach places the same BgmMainFragment
     * instance.
     */
    private val synopsisFragmentLazy = lazy { createSynopsisFragment(this@TalriViaFragment) }
    private val mainFragmentTag = "bgm_main"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bgm_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before attachSynopsisFragment, which reads childManager and does nothing
        // while it is null.
        childManager = childFragmentManager
        view.findViewById<View>(R.id.bgm_fragment_container).setOnClickListener { onBackgroundClick(it) }
        attachSynopsisFragment()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(SvgaCallback())
    }

    override fun getPickSource(): String? {
        return activity?.intent?.getStringExtra("pick_from")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            102 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val model: CaptureAudioModel? =
                        data?.getParcelableExtra("extra_bgm_result")
                    if (model != null) {
                        // Reuses the activity's launch intent so its other extras go back with the
                        // result, falling back to a new Intent when that is null.
                        val intent = activity?.intent ?: Intent()
                        intent.putExtra("extra_bgm_result", model)
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }

            // A search pick goes on to the trimmer rather than straight back; a cancelled search
            // or missing model leaves the picker open.
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val model: CaptureAudioModel? =
                        data?.getParcelableExtra("extra_bgm_result")
                    if (model != null) openTrimmer(model)
                }
            }
        }
    }

    override fun openBgmSearch() {
        val intent = Intent(context, BgmSearchActivity::class.java)
        startActivityForResult(intent, 1001)
    }

    override fun openTrimmer(audio: CaptureAudioModel) {
        EventBus.getDefault().post(SvgaCallback())
        val intent = Intent(context, TrimmerRecordingActivity::class.java)
        intent.putExtra("key_bgm_model", audio)
        // The trimmer's result comes back under request 102 and is handled in onActivityResult.
        intent.putExtra("open_capture_page", false)
        startActivityForResult(intent, 102)
    }

    override fun finish() {
        activity?.finish()
    }

    private fun getSynopsisFragment() = synopsisFragmentLazy.value

    private fun attachSynopsisFragment() {
        val previous =
            childManager?.p()
        // Passes the container id, the lazily built fragment and the "bgm_main" tag along the call
        // chain on childManager.
        previous?.c(R.id.bgm_fragment_container, getSynopsisFragment(), mainFragmentTag)?.j()
    }

    companion object {
        // Swallows clicks on the container so they don't reach the views below.
        private fun onBackgroundClick(view: View) {

        }

        private fun createSynopsisFragment(talriViaFragment: TalriViaFragment) =
            BgmMainFragment.newInstance(
                talriViaFragment,
                talriViaFragment.currentBgmId
            )
    }
}
