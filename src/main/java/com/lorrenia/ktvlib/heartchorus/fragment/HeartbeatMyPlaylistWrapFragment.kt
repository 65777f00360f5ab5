/*
 * Shows the heartbeat chorus "my playlist" screen as a bottom-sheet dialog and turns button clicks
 * reported through fragment results into results for its parent fragment manager. Three result
 * keys are handled: skip, add and ok. Skip and ok can post "heartbeat_start_match" and then close
 * the sheet, while add pushes a recommend screen into the sheet's own container. The ViewModel's
 * request state drives a loading dialog the user cannot cancel, and each new song list is copied
 * into the HeartbeatChorusManager config before the parent gets "heartbeat_update_song_num". The
 * event-bus subscription starts in onCreateView and ends in onDestroy, while the observers and
 * listeners are set up in onViewCreated.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatMyPlaylistViewModel
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.dialog.bottomsheet.BottomSheetDialogFragment
import databinding.HeartbeatMyPlaylistWrapBinding
import com.lorrenia.quasato.core.view.BaseBottomSheetDialog
import events.FriendRelationFormatter
import heartbeat.HeartbeatChorusManager
import loading.LoadingDialog
import rxbus.EventBus
import systembar.setSystemBarStyle as applyStatusBarStyle

class HeartbeatMyPlaylistWrapFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView, and its root becomes the sheet's content.
     */
    private var binding: HeartbeatMyPlaylistWrapBinding? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Lazy, so the ViewModel scoped to this fragment is first fetched when observeViewModel runs.
     */
    private val viewModel: HeartbeatMyPlaylistViewModel by lazy { createViewModel() }

    /**
     * Holds the event-bus subscription and is disposed in onDestroy, so that subscription lasts
     * until the fragment is destroyed, not just its view.
     */
    private val disposables = r71.a_2()

    private fun createViewModel(): HeartbeatMyPlaylistViewModel {
        return ViewModelProvider(this).get(HeartbeatMyPlaylistViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BaseBottomSheetDialog(requireContext())
        val window = dialog.window
        if (window != null) {
            // Skipped when the dialog has no window.
            window.applyStatusBarStyle(Color.WHITE, false, true, true)
        }
        return dialog
    }

    companion object {
        fun newInstance(): HeartbeatMyPlaylistWrapFragment {
            val args = Bundle()
            val fragment = HeartbeatMyPlaylistWrapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the returned root itself.
        binding =
            HeartbeatMyPlaylistWrapBinding.inflate(
                inflater,
                container,
                false
            )
        subscribeEvents()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustBottomSheetHeight()
        observeViewModel()
        registerFragmentResultListeners()

        AnalyticsTracker2.track(
            "voice_rtchorusstartpage_mysongpage_show"
        )
    }

    private fun registerFragmentResultListeners() {
        listenFragmentResult("heartbeat_skip_click") { requestKey, result ->
            onSkipClick(requestKey, result)
        }

        listenFragmentResult("heartbeat_add_click") { requestKey, result ->
            onAddClick(requestKey, result)
        }

        listenFragmentResult("heartbeat_ok_click") { requestKey, result ->
            onOkClick(requestKey, result)
        }
    }

    private fun onOkClick(requestKey: String, result: Bundle) {
        // A missing flag reads as false, so ok then closes the sheet without starting a match.
        val ok = result.getBoolean("result_key_heartbeats_request_match", false)
        if (ok) {
            // The empty bundle means the parent acts on the key alone.
            parentFragmentManager.setFragmentResult("heartbeat_start_match", Bundle.EMPTY)
        }
        dismissAllowingStateLoss()

        AnalyticsTracker2.track(
            "voice_rtchorusstartpage_surebtn_click"
        )
    }

    private fun onSkipClick(requestKey: String, bundle: Bundle) {
        // Unlike ok, skip always asks the parent to start a match.
        parentFragmentManager.setFragmentResult("heartbeat_start_match", Bundle.EMPTY)
        dismissAllowingStateLoss()

        AnalyticsTracker2.track(
            "voice_rtchorusstartpage_skipbtn_click"
        )
    }

    private fun onAddClick(requestKey: String, bundle: Bundle) {
        // The replace goes on the back stack, so back pops to the previous content with the
        // pop-exit animation, and the 0 values mean no animation for exit or pop-enter.
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                0,
                0,
                R.anim.fragment_pop_exit
            )
            .replace(
                R.id.fragment_container, HeartbeatMyPlaylistRecommendFragment.newInstance(),
                "HeartbeatMyPlaylistRecommendFragment"
            )
            .addToBackStack("HeartbeatMyPlaylistRecommendFragment")
            .commit()

        AnalyticsTracker2.track(
            "voice_rtchorusstartpage_addsongbtn_click"
        )
    }

    private fun subscribeEvents() {
        val disposable = EventBus.getInstance().toObservable(
            FriendRelationFormatter::class.java
        ).observeOn(q71.a_2.a())
            .subscribe(
                { event ->
                    onDismissEvent(event)
                }
            )
        // A null disposable is not added.
        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    private fun onDismissEvent(event: FriendRelationFormatter) {
        // Any event of this type closes the sheet, whatever it contains.
        dismissAllowingStateLoss()
    }

    private fun observeViewModel() {
        viewModel.reqStatus.observe(viewLifecycleOwner) { state ->
            handleReqStatus(state)
        }

        viewModel.songList.observe(viewLifecycleOwner) { list ->
            handlePlaylistUpdate(list)
        }
    }

    private fun handleReqStatus(state: ReqStatusBean) {
        // Only LOADING, SUCCESS and FAIL act, and any other state leaves the loading dialog as it
        // is.
        when (state.state) {
            ReqState.LOADING -> {
                showLoadingDialog()
            }

            ReqState.SUCCESS -> {
                hideLoadingDialog()
            }

            ReqState.FAIL -> {
                hideLoadingDialog()
                // The toast appears only for a non-empty message, so a silent failure just hides
                // the loader.
                if (state.message.isNullOrEmpty().not()) {
                    ToastUtils.show(state.message)
                }
            }

            else -> {}
        }
    }

    private fun handlePlaylistUpdate(list: List<SongBean>) {
        // With no config the list is dropped and the parent is not notified.
        HeartbeatChorusManager.getConfig()?.let { config ->
            val list = list.mapNotNull { it.id }
            config.localProfileList = list
            config.songNum = list.size
            // Sent after the config is updated, so the parent reads the new count.
            parentFragmentManager.setFragmentResult("heartbeat_update_song_num", Bundle.EMPTY)
        }
    }

    // Makes the sheet transparent and 70% of the screen height.
    private fun adjustBottomSheetHeight() {
        // Does nothing when there is no dialog.
        val dialog = this.dialog ?: return
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        val layoutParams = bottomSheet?.layoutParams
        val height = ScreenUtils.getScreenHeight()
        // For example, a 2400 px screen gives 1680 px.
        layoutParams?.height = (height * 0.7f).toInt()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        // Cleared so that a later hide does nothing.
        loadingDialog = null
    }

    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(requireContext()).apply {
            // Cannot be cancelled, so the loader stays until SUCCESS or FAIL calls
            // hideLoadingDialog.
            setCancelable(false)
        }
        loadingDialog?.show()
    }
}
