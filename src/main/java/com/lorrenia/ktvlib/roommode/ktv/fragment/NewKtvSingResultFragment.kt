/*
 * Shows a singing result as a floating layout inside this fragment's container and passes the
 * layout's button callbacks on to the room presenter, the view model and the app event bus.
 * onCreateView inflates the binding whose container holds the layout, and onViewCreated starts
 * observing the follow-singer flag, which is forwarded to the layout shown most recently.
 * showSingResult replaces any earlier layout and configures the new one. It posts a
 * LiveRoomSession with true when the layout appears and with false when its animation ends; both
 * events carry the save-draft flag.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.ktv.viewmodel.KtvSingViewModel
import com.lorrenia.ktvlib.view.KtvSingResultFloatLayout
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvSingResultInfo
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter
import ktvroom.KtvRoomPresenter
import ra0.AppEventBus
import vs.ConnectivityMonitor
import wy.GiftReturnEvent
import ys.LiveRoomSession

class NewKtvSingResultFragment : PartyBaseFragment(), KtvSingResultFloatLayout.SingResultCallback {

    private var binding: ConnectivityMonitor? = null
    private val viewModel: KtvSingViewModel by lazy {
        getRoomComponent(KtvSingViewModel::class.java)
    }
    private val presenter: KtvRoomPresenter by lazy {
        getRoomComponent(KtvRoomPresenter::class.java)
    }

    private var resultLayout: KtvSingResultFloatLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to the view lifecycle, and updates that arrive before the first
        // result is shown are dropped because resultLayout is still null.
        viewModel.getFollowSingerShown().observe(viewLifecycleOwner) {
            updateFollowSingerShown(it)
        }
    }

    private fun updateFollowSingerShown(shown: Boolean) {
        resultLayout?.setFollowSingerShown(shown)
    }

    fun showSingResult(ktvSingResultInfo: KtvSingResultInfo) {
        // Returns early when the fragment is detached or has no view, since requireContext and the
        // container would not be usable.
        if (!isAdded || view == null) {
            return
        }
        // A result without a singer is ignored entirely, and no event is posted.
        val singer = ktvSingResultInfo.singer ?: return
        // Clears any earlier layout so that only one result is on screen at a time.
        binding?.container?.removeAllViews()
        val context = requireContext()
        val layout = KtvSingResultFloatLayout(context)
        layout.callback = this
        val shouldShowSaveDraft = presenter.canSaveDraft(singer)
        layout.setSaveDraftButtonShown(shouldShowSaveDraft)
        layout.setGetUserSongResponse(getPartyDataManager().getUserSongResponse())
        layout.bindResult(ktvSingResultInfo)
        layout.showWithAnimation(ktvSingResultInfo, object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                // The removal is posted to the container so that it runs after the animation
                // callback returns, not from inside it.
                binding?.container?.post {
                    binding?.container?.removeAllViews()
                }
                AppEventBus.getInstance().post(LiveRoomSession(false, shouldShowSaveDraft))
            }
        })
        binding?.container?.addView(layout)
        AppEventBus.getInstance().post(LiveRoomSession(true, shouldShowSaveDraft))
        viewModel.onSingResultShown()
        // Kept so that later follow-singer updates reach the layout now on screen.
        resultLayout = layout
        viewModel.updateSingResult(ktvSingResultInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ConnectivityMonitor.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onSave(resultInfo: KtvSingResultInfo) {
        // Saving needs the singer's singing_id, so a result without a singer saves nothing.
        resultInfo.singer?.let {
            presenter.saveDraft(it.singing_id)
        }
    }

    override fun onFollow(uid: Long) {
        viewModel.followUsers(listOf(uid.toString()))
    }

    override fun onGiftReturn(resultInfo: UserInfo) {
        AppEventBus.getInstance().post(GiftReturnEvent(resultInfo.transformToUserModel()))
    }
}
