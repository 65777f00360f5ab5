/*
 * Keeps the seat menu's mic-mute icon (closeMuteIcon) in step with singing notifications, room
 * status and whether the user has joined a seat, and opens a quality-selection dialog from a
 * drawer item. The view models come from ServiceLocator: the sing view model is resolved when the
 * fragment is built, and the other two on first use. initMenuViewModel attaches observers that are
 * not tied to a lifecycle to the sing view model's live data, and onDestroyView removes them. The
 * joined-state observer follows viewLifecycleOwner. Every mute change goes through the base
 * class's onMicMuteChanged, and user toggles and forced unmutes also report through
 * sendMessageArg1.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatMenuFragment
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.controller.DrawerController
import com.lorrenia.ktvlib.controller.PanelController
import com.lorrenia.ktvlib.magicstage.bean.BaseMagicStageNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingChangeLeaderNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingJoinNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingLeaveNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStartNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStopNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStatus
import com.lorrenia.ktvlib.magicstage.component.QualityAdapter
import com.lorrenia.ktvlib.magicstage.dialog.EffectQualityDialog
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageCharacterViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.showShortRes
import service.ServiceLocator

class MagicStageMenuFragment : BaseSeatMenuFragment() {

    /**
     * Created on the first showMenuDialog call and reused after that, so the same dialog instance
     * gets every later show and quality refresh.
     */
    private var menuDialog: EffectQualityDialog? = null

    private val menuViewModelLazy = lazy { ServiceLocator.get(MagicStageRoomInfoViewModel::class.java) }

    /**
     * Resolved eagerly when the fragment is constructed, unlike the two lazily fetched view models
     * below.
     */
    private val magicStageViewModel: MagicStageSingViewModel = ServiceLocator.get(MagicStageSingViewModel::class.java)

    private val effectViewModelLazy = lazy { ServiceLocator.get(MagicStageCharacterViewModel::class.java) }

    private val effectViewModel: MagicStageCharacterViewModel
        get() = effectViewModelLazy.value

    private val menuViewModel: MagicStageRoomInfoViewModel get() = menuViewModelLazy.value

    /**
     * Decides whether the mute icon is visible: it is shown only while the room view model reports
     * a joined seat.
     */
    private val isStageEnabled: Boolean get() = menuViewModel.isJoinedSeat()

    /**
     * Each of the five sing-state notifications makes the mic state be worked out again; any other
     * notification subtype is ignored.
     */
    private val notifyObserver = Observer<BaseMagicStageNotify> {
        //开始唱歌/加入演唱/离开演唱/变更队长/结束演唱
        when (it) {
            is MagicStageSingStartNotify,
            is MagicStageSingJoinNotify,
            is MagicStageSingLeaveNotify,
            is MagicStageSingChangeLeaderNotify,
            is MagicStageSingStopNotify -> {
                updateMicState()
            }
        }
    }

    /**
     * Null status values are dropped before handleStatus runs.
     */
    private val statusObserver = Observer<MagicStageStatus> {
        if (it != null) {
            handleStatus(it)
        }
    }

    /**
     * Stores the picked quality in the effect view model, then redraws the list only if the dialog
     * is on screen, so the new selection appears at once.
     */
    private val effectListener = object : QualityAdapter.QualitySelectListener {
        override fun onQualitySelected(quality: QualityAdapter.QualityItem) {
            effectViewModel.setQuality(quality.quality)
            if (menuDialog?.isShowing == true) {
                menuDialog?.showQualities()
            }
        }
    }

    override fun getSeatManagerViewModel(): SeatManagerViewModel = menuViewModel

    override fun getMenuType(): Int = 3

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_magic_stage_menu, container, false)
    }

    /**
     * Acts only when roomStatus is 1 and gameStatus is 101; any other pair leaves the mic state as
     * it is.
     */
    private fun handleStatus(status: MagicStageStatus) {
        if (status.roomStatus == 1) {
            when (status.gameStatus) {
                101 -> {
                    updateMicState()
                }
            }
        }
    }

    /**
     * Clears the selected (muted) state and shows the icon only when a seat is joined.
     */
    private fun resetMicView() {
        closeMuteIcon?.apply {
            isSelected = false
            isVisible = isStageEnabled
        }
    }

    override fun initMenuViewModel() {
        super.initMenuViewModel()
        // Resetting before the observers attach means any current value the live data delivers on
        // registration is applied on top of the reset state, not wiped by it.
        resetMicView()
        // observeForever is not bound to a lifecycle, so each registration here must be matched by
        // the removal in onDestroyView.
        magicStageViewModel.notifyLiveData.observeForever(notifyObserver)
        magicStageViewModel.getStatusLiveData().observeForever(statusObserver)
        // On leaving a seat while the icon is selected (muted), the mic is unmuted and the event
        // is sent with arg 1. For example, selected=true and joined=false gives
        // onMicMuteChanged(false) and sendMessageArg1(700402, 1). Visibility is then recomputed.
        menuViewModel.joinedState.observe(viewLifecycleOwner, { joined ->
            closeMuteIcon?.takeIf { it.isSelected && !joined }?.let {
                onMicMuteChanged(false)
                sendMessageArg1(700402, 1)
            }
            closeMuteIcon?.isVisible = isStageEnabled
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing these stops the forever observers from calling updateMicState after the view is
        // gone.
        magicStageViewModel.notifyLiveData.removeObserver(notifyObserver)
        magicStageViewModel.getStatusLiveData().removeObserver(statusObserver)
    }

    /**
     * While singing, the mic is forced unmuted; otherwise it follows the room view model's muted
     * flag.
     */
    private fun updateMicState() {
        if (magicStageViewModel.isSinging()) {
            onMicMuteChanged(false)
        } else {
            onMicMuteChanged(menuViewModel.isMicMuted())
        }
    }

    private fun showMenuDialog() {
        // Shows nothing when there is no context or it is not alive.
        context?.takeIf { context -> context.isAlive() }?.let { context ->
            if (menuDialog == null) {
                menuDialog = EffectQualityDialog(context, effectListener)
            }
            menuDialog?.show()
            menuDialog?.showQualities()
        }
    }

    override fun onDrawerItemClick(entity: DrawerInfoEntity) {
        super.onDrawerItemClick(entity)
        when (entity.category) {
            // Category 42 opens the quality dialog; other categories get only the base handling.
            42 -> {
                showMenuDialog()
            }
        }
    }

    fun hasStageCapacity(): Boolean {
        // For example, a seatCount of 49 gives true and 50 gives false.
        return seatCount < 50
    }

    override fun onMicToggle() {
        // A user without a seat is auto-joined instead of having the mic toggled.
        if (!menuViewModel.isJoin()) {
            menuViewModel.autoJoinSeat()
        } else if (closeMuteIcon != null) {
            if (!magicStageViewModel.isSinging()) {
                // Flips the current icon state: a selected icon gives isMute=false, which sends
                // arg 1 and logs "mic_open".
                val isMute: Boolean = closeMuteIcon?.isSelected != true
                onMicMuteChanged(isMute)
                sendMessageArg1(700402, if (isMute) 0 else 1)
                logMenuClick(if (isMute) "mic_close" else "mic_open")
            } else if (magicStageViewModel.isSinging()) {
                showShortRes(R.string.magic_stage_mic_locked_singing)
            } else {
                showShortRes(R.string.magic_stage_mic_locked)
            }
        }
    }

    override fun createDrawerController(context: Context): DrawerController {
        // Both controllers are built with the same roomId and mode value 2; the drawer also gets
        // the room's subRoomMode.
        return DrawerController(context, roomId, 2, roomBean().subRoomMode, this, null)
    }

    override fun createPanelController(context: Context): PanelController {
        return PanelController(context, roomId, 2, this)
    }
}
