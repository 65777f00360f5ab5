/*
 * A bottom-anchored dialog listing seat applications for one room, where each entry can be
 * accepted or rejected. The room id travels in the arguments under "key_room_id". initViews copies
 * it into roomId, and the lazy RoomViewModel is looked up from KtvRoomManager with that id. onLoad
 * shows a loading state and asks the view model to load. The LiveData from getApplyList, observed
 * for the view's lifetime, feeds onDataChanged, which switches the container between empty and
 * content states. Accept and reject taps go straight to the view model.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.DialogTeamFightSeatApplyBinding
import kotlin.math.roundToInt

class TeamFightSeatApplyDialog :
    MVVMBaseDialogFragment<DialogTeamFightSeatApplyBinding>() {

    /**
     * This stays 0L until initViews reads the argument. It is also 0L when the arguments lack the
     * key.
     */
    private var roomId: Long = 0L

    /**
     * lazy fixes the result at first access. If viewModel were touched before initViews sets
     * roomId, it would stay bound to room 0 for the dialog's whole life.
     */
    private val viewModel: RoomViewModel by lazy {
        createViewModel()
    }

    private val adapter: LegoAdapter by lazy {
        createAdapter()
    }

    private fun createViewModel(): RoomViewModel = KtvRoomManager.getRoomViewModel(roomId, RoomViewModel::class.java)

    /**
     * The component's callbacks forward the tapped ApplyModel unchanged to agreeApply or
     * rejectApply.
     */
    private fun createAdapter(): LegoAdapter {
        val lego = LegoAdapter()
        lego.x(
            TeamFightApplyComponent(object : TeamFightApplyComponent.ApplyActionListener {
                override fun onApply(model: TeamFightApplyComponent.ApplyModel) {
                    viewModel.agreeApply(model)
                }

                override fun onReject(model: TeamFightApplyComponent.ApplyModel) {
                    viewModel.rejectApply(model)
                }
            })
        )
        return lego
    }


    /**
     * A null or empty list switches to the empty state without calling the adapter. Only a
     * non-empty list is handed to adapter.q.
     */
    private fun onDataChanged(list: List<Any>?) {
        if (list.isNullOrEmpty()) {
            binding.contentContainer.showEmptyState()
        } else {
            adapter.q(list)
            binding.contentContainer.showContentState()
        }
    }

    override fun onLoad() {
        binding.contentContainer.showLoadingIfHidden()
        viewModel.loadApplyList()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // This must run before anything reads viewModel, because the lazy lookup uses roomId.
        roomId = arguments?.getLong("key_room_id") ?: 0L

        binding.rvApplyList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@TeamFightSeatApplyDialog.adapter
        }

        // This sets up the empty view shown by onDataChanged: no progress indicator, plus a colour
        // and message taken from resources.
        binding.contentContainer.apply {
            setEmptyViewProgress(false)
            setEmptyViewMessageTextColor(ResourceUtils.getColor(R.color.team_fight_empty_text))
            setEmptyBackground(0)
            setEmptyViewMsg(ResourceUtils.getString(R.string.team_fight_apply_empty))
        }
    }

    override fun observeData() {
        super.observeData()
        // Observing with viewLifecycleOwner stops delivery once the dialog's view is destroyed, so
        // onDataChanged never touches a dead binding.
        viewModel.getApplyList().observe(viewLifecycleOwner, ::onDataChanged)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTeamFightSeatApplyBinding = DialogTeamFightSeatApplyBinding.inflate(inflater, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The dialog can be closed with the back key or by tapping outside it.
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes?.dimAmount = 0.5f // 背景透明度
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT // 对话框宽度占屏幕宽度
            // The height is 73% of the screen, rounded. For example, a 2400-pixel screen gives
            // 2400 × 0.73 = 1752.0, which rounds to 1752.
            attributes.height = (ScreenUtils.getScreenHeight() * 0.73).roundToInt() // 对话框高度为屏幕高度的73%
            attributes.gravity = Gravity.BOTTOM // 对话框在屏幕底部
            // Assigning attributes back to the window makes it apply the changed dim, size and
            // gravity. setLayout then applies the same width and height.
            this.attributes = attributes
            setLayout(attributes.width, attributes.height)
            // A transparent window background leaves only the inflated layout visible.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }


    companion object Factory {
        /**
         * Keeping the id in the arguments bundle lets initViews read it again when the fragment is
         * recreated.
         */
        fun newInstance(roomId: Long): TeamFightSeatApplyDialog {
            val dialog = TeamFightSeatApplyDialog()
            Bundle().apply {
                putLong("key_room_id", roomId)
                dialog.arguments = this
            }
            return dialog
        }
    }
}
