/*
 * Hosts the background-music picking flow and hands its result back to the activity that opened
 * it. When the view is created, it adds the main list as a child fragment and passes itself down
 * as the interaction listener. Request 1001 opens search; a model returned from search is sent on
 * to the trimmer. The trimmer's result (request 102) is copied onto the host activity's intent,
 * returned with RESULT_OK, and the activity is finished. A stop event is posted on the app event
 * bus before the trimmer opens and whenever this fragment pauses.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import bgmevent.BgmStopEvent
import bgminteraction.BgmInteractionListener
import bus.AppEventBus
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity
import com.lorrenia.quasato.core.mvp.base.BaseFragment

class BgmPickerFragment(currentBgmId: String? = null)
    : BaseFragment(), BgmInteractionListener {

    /**
     * Kept only so the lazily built main fragment can be given the current selection.
     */
    private val currentBgmId = currentBgmId
    private var currentTab = "bgm_main"
    /**
     * Stays null until onViewCreated runs, so an earlier attachMainFragment call does nothing
     * through the ?. chain.
     */
    private var childManager: FragmentManager? = null
    /**
     * Returns null when the fragment is detached or the host intent has no "pick_from" extra.
     */
    override fun getPickSource(): String? {
        return activity?.intent?.getStringExtra("pick_from")
    }

    override fun getTabKey(): String? {
        return arguments?.getString("tabKey")
    }

    /**
     * Lazy, so each attach uses one shared instance, created on first use with this fragment as
     * its listener.
     */
    private val mainFragment by lazy {
        val c = BgmMainFragment.newInstance(this@BgmPickerFragment, currentBgmId)
        c
    }

    override fun openBgmSearch() {
        // Search for BGM
        val intent = Intent(context, BgmSearchActivity::class.java)
        // 1001 is matched in onActivityResult, where a search result is routed into the trimmer.
        startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled result, or one without a CaptureAudioModel under
                    // "extra_bgm_result", is ignored.
                    data?.getParcelableExtra<CaptureAudioModel?>("extra_bgm_result")?.let {
                        // Open Recording Screen
                        openTrimmer(it)
                    }
                }
            }
            102 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.getParcelableExtra<CaptureAudioModel?>("extra_bgm_result")?.let {
                        // Reuses the activity's own intent so its existing extras travel back with
                        // the chosen audio.
                        val i = activity?.intent ?: Intent()
                        i.putExtra("extra_bgm_result", it)
                        activity?.setResult(Activity.RESULT_OK, i)
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun openTrimmer(audio: CaptureAudioModel) {
        // Stops any preview playback before the trimmer screen takes over.
        AppEventBus.getInstance().post(BgmStopEvent())
        val intent = Intent(context, TrimmerRecordingActivity::class.java)
        intent.putExtra("key_bgm_model", audio)
        intent.putExtra("open_capture_page", false)
        // 102 is matched in onActivityResult, where the trimmed result finishes the activity.
        startActivityForResult(intent, 102)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bgm_picker, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever this screen leaves the foreground.
        AppEventBus.getInstance().post(BgmStopEvent())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childManager = childFragmentManager
        val container = view.findViewById<View>(R.id.bgm_fragment_container)
        // Setting a click listener marks the container clickable, so taps on its empty area are
        // consumed here rather than reaching views underneath.
        container.setOnClickListener { onContainerClick(it) }

        attachMainFragment()
    }

    private fun attachMainFragment() {
        // commitAllowingStateLoss does not throw if the state is already saved, but the add can
        // then be lost on restore.
        childManager
                ?.beginTransaction()
                ?.add(R.id.bgm_fragment_container, mainFragment, "bgm_main")
                ?.commitAllowingStateLoss()
    }

    // Swallows clicks on the container
    private fun onContainerClick(it: View) {

    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    override fun finish() {
        activity?.finish()
    }

    companion object
}
