/*
 * A room-mode fragment that shows or hides an error panel with a retry action, based on the joined
 * room's mode and the view model's loading state. A room join stores roomMode and subRoomMode and
 * applies them at once. Loading events either force the panel visible or reapply the stored modes.
 * Tapping the root view or the panel's code reopens the room through RoomNavigator, using the stay
 * log's source.
 */
package com.lorrenia.ktvlib.roommode.defaultfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.RoomNavigator
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.view.RoomBgView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.OnlineFeedErrorStatusView
import logging.CurrentUserIdProvider
import viewmodel.IsKtvlibProgressOrExternalCall

class FeedUnsupportModeFragment : RoomModeFragment(), OnlineFeedErrorStatusView.InteractiveCallback {

    /**
     * Views are bound by id and are nullable; the show and hide helpers only log when the panel is
     * missing.
     */
    private val errorStatusView: OnlineFeedErrorStatusView? by bindView(R.id.dn)
    private val bgViewContainer: View? by bindView(R.id.u0)
    private val blurCover: RoomBgView? by bindView(R.id.Db)
    /**
     * First accessed in onViewCreated when loading state is observed, so obtainViewModel runs
     * there.
     */
    private val viewModel by lazy {
        createViewModel()
    }
    /**
     * Both stay -1 until onRoomJoined; if loading ends before a join, applyRoomMode gets -1 and
     * -1, takes the non-feed branch and shows the panel with the background container gone.
     */
    private var roomMode: Int = -1
    private var subRoomMode: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feed_unsupport_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping anywhere on the root view relaunches the room.
        view.setOnDebouncedClick {
            onRetryClicked()
        }
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed even while the
        // fragment lives on.
        viewModel.loadingState().observe(viewLifecycleOwner, Observer {
            onLoadingChanged(it)
        })
        // If there is no room bean, null is passed as the cover image.
        blurCover?.showCover(null, getRoomData().getRoomBean()?.coverImage)
    }

    override fun onRoomJoined(res: JoinRoomRes) {
        super.onRoomJoined(res)
        // Kept so that onLoadingChanged can apply the modes again after loading finishes.
        roomMode = res.ktvRoomMode.toInt()
        subRoomMode = res.ktvSubRoomMode.toInt()
        applyRoomMode(roomMode, subRoomMode)
    }

    override fun onCodeClick(code: String) {
        launchRoomSource()
    }

    private fun createViewModel(): IsKtvlibProgressOrExternalCall {
        return obtainViewModel(IsKtvlibProgressOrExternalCall::class.java)
    }

    // Room mode 1 with sub mode 0 is the feed mode
    private fun applyRoomMode(roomMode: Int, subRoomMode: Int) {
        val feedMode = roomMode == 1 && subRoomMode == 0
        // For example, mode 1 with sub mode 0 hides the panel while the view model is not ready.
        // Once it is ready, the panel shows with the background container visible. Mode 2 with any
        // sub mode shows the panel with the container gone.
        if (feedMode && !viewModel.isReady()) {
            hideErrorStatusView()
        } else {
            showErrorStatusView()
            if (feedMode) {
                bgViewContainer?.visibility = View.VISIBLE
            } else {
                bgViewContainer?.visibility = View.GONE
            }
        }
    }

    private fun onRetryClicked() {
        launchRoomSource()
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            showErrorStatusView()
        } else {
            applyRoomMode(roomMode, subRoomMode)
        }
    }

    private fun hideErrorStatusView() {
        val errorStatus = errorStatusView
        if (errorStatus == null) {
            // Logs isAdded and whether the root view is null, so a missing panel can be traced.
            CurrentUserIdProvider.log("hideErrorStatusView是null,isAdd:${isAdded} view is null:${view == null}")
        } else {
            errorStatus.setGone()
            // Clears the callback so a hidden panel no longer sends code clicks to this fragment.
            errorStatus.interactiveCallback = null
        }
    }

    private fun showErrorStatusView() {
        val errorStatus = errorStatusView
        if (errorStatus == null) {
            CurrentUserIdProvider.log("showErrorStatusView是null,isAdd:${isAdded} view is null:${view == null}")
        } else {
            errorStatus.setVisible()
            // Registering here routes the panel's code clicks to onCodeClick, which relaunches the
            // room.
            errorStatus.interactiveCallback = this
            val title = ResourceUtils.getString(SharedR.string.Rp)
            val sub = ResourceUtils.getString(SharedR.string.DN)
            errorStatus.showInteractive(title, sub, "305001")
        }
    }

    private fun launchRoomSource() {
        val stayLog = getRoomData().getStayLog()
        // An absent stay log or source falls back to an empty string.
        val source = stayLog?.voiceRoomSource ?: ""
        // Nothing is launched when the fragment has no context.
        context?.let {
            RoomNavigator.launch(it, getRoomId(), getRoomData().getSourceId(), source)
        }
    }
}
