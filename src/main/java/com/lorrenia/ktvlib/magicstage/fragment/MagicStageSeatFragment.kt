/*
 * Shows and updates the magic stage seat area on top of the shared multi-mic seat fragment. It
 * takes stage status, stage notifications and current song status from MagicStageSingViewModel.
 * Song and status updates go through refreshChorusSeats, which gives the leader and chorus uids to
 * the SeatAdapter and the seat view. Notifications turn the singing-seat highlight on or off. Taps
 * on seat actions 2 and 4 can be stopped by a confirmation dialog. The three observer fields are
 * removed again in onDestroyView.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.base.viewmodel.MenuIconType
import com.lorrenia.ktvlib.base.viewmodel.MenuIconViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusGameViewModel
import com.lorrenia.ktvlib.common.fragment.AbstractMultiMicSeatFragment
import com.lorrenia.ktvlib.dialog.InvitePopupData
import com.lorrenia.ktvlib.magicstage.bean.BaseMagicStageNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageCurrentSongStatus
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingCalculationNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingResultNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStartNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStopNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStatus
import com.lorrenia.ktvlib.magicstage.component.SeatAdapter
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageViewModel
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.general.R as GeneralR
import databinding.MagicStageSeatBinding
import app.AppHolder
import locator.ServiceLocator

class MagicStageSeatFragment : AbstractMultiMicSeatFragment<ChorusGameViewModel>() {

    /**
     * Null until onCreateView; every use goes through safe calls, so calls that come before
     * inflation do nothing.
     */
    private var binding: MagicStageSeatBinding? = null

    private val seatViewModel: MagicStageRoomInfoViewModel by lazy {
        ServiceLocator.get(MagicStageRoomInfoViewModel::class.java)
    }

    private val magicStageViewModel: MagicStageSingViewModel by lazy {
        ServiceLocator.get(MagicStageSingViewModel::class.java)
    }

    private val partyViewModel by lazy {
        ServiceLocator.get(MenuIconViewModel::class.java)
    }

    /**
     * Unlike the lazy view models above, this one is looked up as soon as the fragment is
     * constructed.
     */
    private val micControlViewModel = ServiceLocator.get(MagicStageViewModel::class.java)

    /**
     * Holds the leader and chorus uids that refreshChorusSeats sets; initSeatView registers it
     * with the seat view.
     */
    private var chorusSeatComponent = SeatAdapter()


    /**
     * Gives the base fragment this room's seat manager, so its seat handling acts on
     * MagicStageRoomInfoViewModel.
     */
    override fun provideSeatViewModel(): SeatManagerViewModel {
        return seatViewModel
    }

    /**
     * A start notification highlights the uids from getSingingUids. A stop, calculation or result
     * notification clears the highlight. Any other subtype does nothing.
     */
    private val notifyObserver = Observer<BaseMagicStageNotify> {
        when (it) {
            is MagicStageSingStartNotify -> {
                binding?.seatView?.showSingingSeats(magicStageViewModel.getSingingUids())
            }
            is MagicStageSingStopNotify,
            is MagicStageSingCalculationNotify -> {
                binding?.seatView?.hideSingingSeats()
            }
            is MagicStageSingResultNotify -> {
                binding?.seatView?.hideSingingSeats()
            }
        }
    }

    private val songStatusObserver =
        Observer<MagicStageCurrentSongStatus> {
            // Null values are ignored, so the chorus seats keep their last state.
            it ?: return@Observer
            refreshChorusSeats(it.leadUid, it.chorusList)
        }

    private val statusObserver = Observer<MagicStageStatus> {
        it ?: return@Observer
        applyStatus(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MagicStageSeatBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The adapter and the magic-room seat ids are set up before the base initialization runs.
     */
    override fun initSeatView() {
        binding?.seatView?.apply {
            chorusSeatComponent.setListener(this@MagicStageSeatFragment)
            addComponent(chorusSeatComponent)
        }

        AppHolder.getRoomManager().setupSeats(SeatItem.SEAT_IDS_MAGIC_ROOM)
        super.initSeatView()
    }

    override fun observeViewModel() {
        magicStageViewModel.getStageStatus().observe(viewLifecycleOwner, statusObserver)
        magicStageViewModel.getStageNotify().observe(viewLifecycleOwner, notifyObserver)
        magicStageViewModel.getCurrentSongStatus().observe(viewLifecycleOwner, songStatusObserver)

        // Only SEAT_BG and SEAT_ANIM icon changes redraw the seat decoration; other icon types are
        // ignored.
        partyViewModel.getIconChange().observe(viewLifecycleOwner) {
            if (it.first == MenuIconType.SEAT_BG || it.first == MenuIconType.SEAT_ANIM) {
                binding?.seatView?.refreshSeatDecoration()
            }
        }

        super.observeViewModel()
    }

    private fun applyStatus(
        status: MagicStageStatus
    ) {
        // Runs only when both roomStatus and gameStatus are 1; any other pair leaves the seats as
        // they are. It reads the song status that is cached now, so if none has arrived yet, both
        // arguments are null and an empty list is highlighted.
        if (status.roomStatus == 1 && status.gameStatus == 1) {
            val seatIds =
                refreshChorusSeats(
                    magicStageViewModel.getCurrentSongStatus().value?.leadUid,
                    magicStageViewModel.getCurrentSongStatus().value?.chorusList
                )
            binding?.seatView?.showSingingSeats(seatIds)
        }
    }

    override fun showUserCard(bean: InvitePopupData) {
        // A singing user's card does not offer seat action 5
        if (magicStageViewModel.isSinging(bean.userInfo?.uid)) {
            // The value 5 is removed from a copy, so the list of bean.actions is not
            // mutated.
            super.showUserCard(bean.copy(actions = ArrayList(bean.actions).apply {
                this.remove(5)
            }))
            return
        }
        super.showUserCard(bean)
    }

    /**
     * When AvatarUtils.shouldIntercept returns true, the seat is not reset.
     */
    override fun onSeatReset(item: SeatItem?) {
        if (AvatarUtils.shouldIntercept(context)) {
            return;
        }
        seatViewModel.resetSeat(item)
    }

    override fun onSeatUserSelected(position: Int, info: UserInfo?, seatItem: SeatItem) {
        // Only positions 2 and 4 go through the singing and own-song checks; handleSeatAction
        // passes the position on as actionType when no dialog is needed.
        if (position == 2 || position == 4) {
            handleSeatAction(position, info, seatItem)
        } else {
            super.onSeatUserSelected(position, info, seatItem)
        }
    }

    private fun handleSeatAction(actionType: Int, info: UserInfo?, item: SeatItem) {
        // The singing check comes first, so a singing user always gets the force tip, even on
        // their own seat. Confirm removes the user with ignoreConfirm = true; cancel only reports
        // the click.
        if (magicStageViewModel.isSinging(info?.uid)) {
            showConfirmDialog(
                titleRes = R.string.chorus_room_force_tip,
                onCancel = { magicStageViewModel.reportDialogClick("chorus_room_force", false) },
                onConfirm = {
                    magicStageViewModel.reportDialogClick("chorus_room_force", true)
                    seatViewModel.removeFromSeat(item, ignoreConfirm = true)
                },
                onShown = { magicStageViewModel.reportDialogShow("chorus_room_force") }
            )
            return
        }

        // Applies only when the selected user is the current user and micControlViewModel reports
        // that they have a song.
        if (info?.uid == NotifyUtils.getCurrentUid() && micControlViewModel.hasUserSong(info)) {
            showConfirmDialog(
                titleRes = R.string.chorus_room_micupper_tip,
                onCancel = { magicStageViewModel.reportDialogClick("chorus_room_micupper", false) },
                onConfirm = {
                    magicStageViewModel.reportDialogClick("chorus_room_micupper", true)
                    seatViewModel.removeFromSeat(item, ignoreConfirm = true)
                },
                onShown = { magicStageViewModel.reportDialogShow("chorus_room_micupper") }
            )
            return
        }

        // No dialog was needed, so the action is handled as on any other seat.
        super.onSeatUserSelected(actionType, info, item)
    }

    private fun showConfirmDialog(
        @StringRes titleRes: Int,
        onCancel: () -> Unit,
        onConfirm: () -> Unit,
        onShown: () -> Unit
    ) {
        // Without a FragmentActivity no dialog is built and none of the three callbacks run.
        val activity = activity as? FragmentActivity ?: return
        val builder = SMAlertDialog.Builder(activity)
            .setMessage(ResourceUtils.getString(titleRes))
            .setPositiveButton(ResourceUtils.getString(GeneralR.string.confirm))
            .setNegativeText(ResourceUtils.getString(GeneralR.string.cancel))
            .setPositiveListener { dialog, _ ->
                onConfirm.invoke()
                // The confirm callback runs before the dialog is dismissed.
                dialog.dismiss()
            }
            .setNegativeListener { dialog, _ ->
                onCancel.invoke()
                dialog.dismiss()
            }
        builder.build().show()
        // Called right after show() returns, not from a dialog event.
        onShown.invoke()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        // The base class handles every message; only the avatar refresh below waits for the view.
        if (!isViewReady()) {
            return
        }
        when (msg.what) {
            // Only this code is handled here; other codes get just the base handling.
            700103 ->
                binding?.seatView?.refreshSeatAvatars()
        }
    }

    /**
     * Builds the list with the leader first, then the chorus. For example, leader 10 and chorus
     * uids 11 and 12 give [10, 11, 12]. A null leader is left out, and null for both gives an
     * empty list, while the adapter receives the nulls as they are.
     */
    private fun refreshChorusSeats(
        leaderUid: Long?,
        chorusList: List<UserInfo>?
    ): MutableList<Long> {
        val chorusSeatIds = chorusList?.map { it.uid }
        chorusSeatComponent.setLeaderUid(leaderUid)
        chorusSeatComponent.setChorusUids(chorusSeatIds)
        val seatIds = mutableListOf<Long>()
        leaderUid?.let {
            seatIds.add(it)
        }
        chorusSeatIds?.let { seatIds.addAll(it) }
        // The seat view is updated before the seat view model is told that the seats changed.
        binding?.seatView?.updateChorusSeats(seatIds)
        seatViewModel.notifySeatsChanged()
        return seatIds
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observers are kept in fields so that these same instances can be removed here, after
        // the base teardown.
        magicStageViewModel.getStageStatus().removeObserver(statusObserver)
        magicStageViewModel.getStageNotify().removeObserver(notifyObserver)
        magicStageViewModel.getCurrentSongStatus().removeObserver(songStatusObserver)
    }

}
