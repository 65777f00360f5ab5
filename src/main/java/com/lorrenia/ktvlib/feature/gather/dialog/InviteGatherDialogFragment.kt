/*
 * Drives the invite-gather panel through three states sent by InviteGatherViewModel: init,
 * convening and cooling. Each status update from toggleGatherState shows one of three round
 * countdown views and starts or refreshes its countdown. roomGatherDetailsLiveData fills in the
 * title, the content and the user limit. A click on the init view checks the room's online user
 * count against that limit, and only in the init state does it stop the view model countdown and
 * notify the InviteListener.
 */
package com.lorrenia.ktvlib.feature.gather.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R.drawable
import com.lorrenia.ktvlib.fragment.BaseRoomFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.RoomGatherDesc
import com.lorrenia.quasato.shared.resource.R.string
import databinding.InviteGatherDialogBinding
import gt.InviteGatherViewModel
import util.DateFormatUtil

class InviteGatherDialogFragment : BaseRoomFragment<InviteGatherDialogBinding>() {

    /**
     * Created on first use from KtvRoomManager for this fragment's roomId, so roomId must be set
     * before observeData first touches it.
     */
    private val viewModel by lazy { createViewModel() }

    /**
     * Holds the last status seen by onGatherDataUpdated and starts at 0, so clicks behave as in
     * the init state until an update arrives.
     */
    private var gatherStatus = 0

    /**
     * Each flag is set by its countdown's animator listener while the animation runs, so repeated
     * updates refresh only the label instead of restarting the countdown.
     */
    private var conveneAnimating = false
    private var coolingAnimating = false

    /**
     * Stays 20 until bindGatherDesc replaces it with the limit from the gather details.
     */
    private var maxUserCount = 20

    private var listener: InviteListener? = null

    /**
     * Kept in a field so that onDestroyView can remove this same observer instance.
     */
    private val gatherDataObserver = Observer<InviteGatherViewModel.GatherDataUpdate> { onGatherDataUpdated(it) }

    override fun observeData() {
        super.observeData()
        viewModel.toggleGatherState.observe(viewLifecycleOwner, gatherDataObserver)
        viewModel.roomGatherDetailsLiveData.observe(viewLifecycleOwner, ::bindGatherDesc)
        viewModel.subscribeGatherState()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Shows the init look before any status arrives; unlike showInitState, it keeps the
        // layout's own background.
        setInitText(ResourceUtils.getString(string.invite_gather_status_init))
        setInitVisible(true)
        setConveningVisible(false)
        setCoolingVisible(false)
        setConveneCountDownVisible(true)

        binding.roundCountDownViewInit.setOnDebouncedClick {
            onCountdownClick()
        }
    }

    override fun onDestroyView() {
        // mBinding may already be null here, and releaseCountDowns then does nothing.
        releaseCountDowns(mBinding)
        viewModel.toggleGatherState.removeObserver(gatherDataObserver)
        super.onDestroyView()
    }

    private fun onGatherDataUpdated(gatherDataUpdate: InviteGatherViewModel.GatherDataUpdate) {
        // 0: init, 1: convening, 2: cooling
        when (gatherDataUpdate.status) {
            0 -> showInitState()
            1 -> showConveningState(gatherDataUpdate)
            2 -> showCoolingState(gatherDataUpdate)
        }
        // The status is stored after the views switch. A status outside 0 to 2 changes no view but
        // is still stored, so later clicks skip the listener.
        gatherStatus = gatherDataUpdate.status
    }

    private fun releaseCountDowns(binding: InviteGatherDialogBinding?) {
        binding ?: return
        binding.roundCountDownViewConvening.cancel()
        binding.roundCountDownViewCooling.cancel()
        binding.roundCountDownViewConvening.clearAnimation()
        binding.roundCountDownViewCooling.clearAnimation()
    }

    private fun createViewModel(): InviteGatherViewModel {
        return KtvRoomManager.getViewModel(roomId, InviteGatherViewModel::class.java)
    }

    private fun updateConveneText(gatherDataUpdate: InviteGatherViewModel.GatherDataUpdate) {
        val desc = ResourceUtils.getString(string.invite_gather_convening)
        // currentTime is multiplied by 1000 before formatting, so 90 becomes 90000. Calling toLong
        // first makes the product a Long.
        val time = DateFormatUtil.formatTime(gatherDataUpdate.currentTime.toLong() * 1000)
        binding.roundCountDownViewConvening.text = "$desc($time)"
    }

    private fun updateCoolingText(gatherDataUpdate: InviteGatherViewModel.GatherDataUpdate) {
        val desc = ResourceUtils.getString(string.invite_gather_cooling)
        val time = DateFormatUtil.formatTime(gatherDataUpdate.currentTime.toLong() * 1000)
        binding.roundCountDownViewCooling.text = "$desc($time)"
    }

    private fun bindGatherDesc(gatherDesc: RoomGatherDesc) {
        binding.gatherTitle.text = gatherDesc.title
        binding.gatherDesc.text = gatherDesc.content
        maxUserCount = gatherDesc.userCountLimit
    }

    private fun onCountdownClick() {
        // The user count is checked in every state, so the toast can appear even when the click
        // would do nothing else.
        if (!isUserCountEnough()) {
            showErrorToast()
            return
        }

        // Only the init state stops the countdown and notifies the listener; in the convening and
        // cooling states the click ends after the check.
        if (gatherStatus == 0) {
            viewModel.stopCountDown()
            listener?.onCountdownFinished();
        }

    }

    private fun showErrorToast() {
        ToastUtils.show(string.invite_gather_user_limit)
    }

    private fun isUserCountEnough(): Boolean {
        // An equal count passes: with a limit of 20, 20 online users are enough, while 21 show the
        // toast.
        return app.AppHolder.getRoomManager().getOnlineUserCount() <= maxUserCount
    }

    private fun setInitVisible(visibility: Boolean) {
        binding.roundCountDownViewInit.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun setConveningVisible(visibility: Boolean) {
        binding.roundCountDownViewConvening.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun setCoolingVisible(visibility: Boolean) {
        binding.roundCountDownViewCooling.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun setStateBackground(isInit: Boolean) {
        binding.fl.setBackgroundResource(if (isInit) drawable.bg_invite_gather_active else drawable.bg_invite_gather_cooling)
    }

    private fun setInitText(statusText: String) {
        binding.roundCountDownViewInit.text = statusText
    }

    /**
     * This holder is shown in the init and convening states and hidden in the cooling state.
     */
    private fun setConveneCountDownVisible(visible: Boolean) {
        binding.inviteConveneCountDownHolderRl.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showConveningState(gatherDataUpdate: InviteGatherViewModel.GatherDataUpdate) {
        updateConveneCountDown(gatherDataUpdate)
        setInitVisible(false)
        setConveningVisible(true)
        setCoolingVisible(false)
        setConveneCountDownVisible(true)
        setStateBackground(true)
    }

    private fun showCoolingState(gatherDataUpdate: InviteGatherViewModel.GatherDataUpdate) {
        updateCoolingCountDown(gatherDataUpdate)
        setInitVisible(false)
        setConveningVisible(false)
        setCoolingVisible(true)
        setConveneCountDownVisible(false)
        setStateBackground(false)
    }

    private fun showInitState() {
        setInitVisible(true)
        setConveningVisible(false)
        setCoolingVisible(false)
        setStateBackground(true)
        setConveneCountDownVisible(true)
        setInitText(ResourceUtils.getString(string.invite_gather_status_init))
    }

    private fun updateConveneCountDown(gatherDataUpdate: InviteGatherViewModel.GatherDataUpdate) {
        // While the convening animator runs, only the label changes. Once it ends, the next update
        // starts a new countdown from currentTime and totalTime.
        if (conveneAnimating) {
            updateConveneText(gatherDataUpdate)
            return
        }

        binding.roundCountDownViewConvening.start(gatherDataUpdate.currentTime.toLong(), gatherDataUpdate.totalTime.toLong(), object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                conveneAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                conveneAnimating = false
            }
        })
        updateConveneText(gatherDataUpdate)
    }

    private fun updateCoolingCountDown(gatherDataUpdate: InviteGatherViewModel.GatherDataUpdate) {
        if (coolingAnimating) {
            updateCoolingText(gatherDataUpdate)
            return
        }
        // Works like the convening countdown but has its own flag, so neither countdown blocks the
        // other.
        binding.roundCountDownViewCooling.start(gatherDataUpdate.currentTime.toLong(), gatherDataUpdate.totalTime.toLong(), object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                coolingAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                coolingAnimating = false
            }
        })
        updateCoolingText(gatherDataUpdate)
    }

    /**
     * Replaces any earlier listener; if none is set, an init-state click still stops the view
     * model countdown.
     */
    fun setListener(listener: InviteListener) {
        this.listener = listener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): InviteGatherDialogBinding {
        return InviteGatherDialogBinding.inflate(layoutInflater, container, false)
    }

    interface InviteListener {
        fun onCountdownFinished()
    }

}
