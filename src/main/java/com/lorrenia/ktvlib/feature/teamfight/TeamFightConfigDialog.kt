/*
 * Shows a bottom panel where a team fight in a room is started or stopped, its score and time
 * settings are changed, and past fight records are listed. The room id travels in the fragment
 * arguments set by newInstance and is read in initData, which triggers the first load on the
 * activity-scoped view model. LiveData streams from that view model drive the UI: the record list
 * and record state fill the list container, the action state toggles a loading overlay and toasts,
 * and the fighting, score and duration values refresh the button and setting rows. User actions
 * and child dialog callbacks go back to the view model with the same room id, and the view model
 * is released whenever the view is destroyed.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.feature.teamfight.bean.TeamFightDirection
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import databinding.TeamFightConfigBinding
import dialog.DialogHelper
import kotlin.math.roundToInt
import statusbar.StatusBarUtils

class TeamFightConfigDialog : MVVMBaseDialogFragment<TeamFightConfigBinding>() {
    /**
     * Stays 0 until initData runs, and every view model call made from this dialog passes this
     * value.
     */
    private var roomId : Long = 0
    /**
     * Scoped to the host activity, so the same instance is shared with other fragments of that
     * activity and outlives this dialog.
     */
    private val viewModel : TeamFightViewModel by activityViewModels()

    override fun initData() {
        // The elvis covers a dialog created without arguments, in which case the room id is 0.
        roomId = arguments?.getLong(KEY_ROOM_ID) ?: 0
        viewModel.loadData(roomId)
    }

    /**
     * Built on first access in onInitView when it is attached to rvRecord, and the same instance
     * later receives the record lists in initObserver.
     */
    private val adapter: LegoAdapter by lazy { createAdapter() }

    @SuppressLint("SetTextI18n")
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        requireBinding().apply {
            // The help icon does nothing until the view model holds a direction value.
            ivQuestion.setOnDebouncedClick {
                viewModel.direction.value?.let {
                    showDirectionDialog(it)
                }
            }
            btn.setOnDebouncedClick {
                // The flag is read at click time and null counts as not fighting. Stopping asks
                // for confirmation first, while starting calls switchTeamFight with true at once
                // and logs the start event.
                val isFight = viewModel.isFighting.value ?: false
                if (isFight) {
                    showStopConfirmDialog()
                } else {
                    viewModel.switchTeamFight(roomId, !isFight)
                    AnalyticsTracker.logEvent(
                        "voice_voiceroom_startteamfight_click",
                        AnalyticsTracker.EventBuilder().put("room_id", roomId)
                    )
                }
            }
            // Both rows open child setting dialogs whose results come back through lambdas that
            // call the view model.
            layoutScoreSetting.setOnClickListener { showScoreSettingDialog() }
            layoutTimeSetting.setOnClickListener { showTimeSettingDialog() }



            rvRecord.run {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = this@TeamFightConfigDialog.adapter
            }

            // The empty state has no progress indicator, a transparent background and a fixed
            // message, so an empty list and a failed load look the same.
            contentContainer.run {
                setEmptyViewProgress(false)
                setEmptyViewMessageTextColor(ResourceUtils.getColor(R.color.G))
                setEmptyBackground(Color.TRANSPARENT)
                setEmptyViewMsg(ResourceUtils.getString(R.string.Xw))
            }
        }


    }

    override fun initObserver() {
        super.initObserver()
        // Items go to the adapter. An empty list also switches the container to its empty state,
        // and otherwise the visible state is left to recordState.
        viewModel.recordList.observe(viewLifecycleOwner) { items ->
            items?.let {
                adapter.q(it)
            }
            if (items.isEmpty()) {
                requireBinding().contentContainer.showEmptyState()
            }
        }
        // A null state is ignored. FAIL shows the empty state and toasts only a non-empty message.
        viewModel.recordState.observe(viewLifecycleOwner) {
            when (it?.state) {
                ReqState.LOADING -> requireBinding().contentContainer.showLoadingIfHidden()
                ReqState.SUCCESS -> requireBinding().contentContainer.showContentState()
                ReqState.FAIL -> {
                    requireBinding().contentContainer.showEmptyState()
                    it?.message?.takeIf { it.isNotEmpty() }
                        ?.let { message -> ToastUtils.showError(message) }
                }
                else -> {}
            }
        }
        // The overlay stays visible from LOADING until SUCCESS or FAIL. A success message is
        // toasted whenever it is non-null, but a failure message only when it is non-empty.
        viewModel.actionState.observe(viewLifecycleOwner) {
            when (it?.state) {
                ReqState.LOADING -> {
                    requireBinding().loading.visibility = View.VISIBLE
                }
                ReqState.SUCCESS -> {
                    it?.message?.let { message -> ToastUtils.showSuccess(message) }
                    requireBinding().loading.visibility = View.GONE
                }
                ReqState.FAIL -> {
                    requireBinding().loading.visibility = View.GONE
                    it?.message?.takeIf { it.isNotEmpty() }
                        ?.let { message -> ToastUtils.showError(message) }
                }
                else -> {}
            }
        }
        // The button keeps its layout visibility until the first fighting value arrives, and is
        // then shown with text chosen by the flag.
        viewModel.isFighting.observe(viewLifecycleOwner) {
            requireBinding().btn.run {
                visibility = View.VISIBLE
                text = ResourceUtils.getString(if (it) R.string.Tw else R.string.Uw)
            }
        }
        // True and false each map to a fixed icon and text pair, and the false icon comes from
        // this module's resources rather than the shared ones.
        viewModel.scoreSetting.observe(viewLifecycleOwner) {
            if (it) {
                requireBinding().ivScoreSetting.setImageResource(R.drawable.E)
                requireBinding().tvScoreSetting.text = ResourceUtils.getString(R.string.Nf0)
            } else {
                requireBinding().ivScoreSetting.setImageResource(com.lorrenia.ktvlib.R.drawable.t5)
                requireBinding().tvScoreSetting.text = ResourceUtils.getString(R.string.Mf0)
            }
        }
        // A null duration shows a formatted default string with "5" as its argument.
        viewModel.duration.observe(viewLifecycleOwner) {
            if (it != null) {
                requireBinding().tvDuration.text = it.text
            } else {
                requireBinding().tvDuration.text =
                    ResourceUtils.formatString(R.string.eg0, "5")
            }
        }
    }

    private fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        // Each record click opens a detail dialog for that record in the child fragment manager.
        adapter.x(TeamFightRecordComponent(object : TeamFightRecordComponent.ActionListener {
            override fun onRecordClick(model: TeamFightRecordComponent.RecordItem) {
                TeamFightRecordDetailDialog(model.record).show(childFragmentManager, "TeamFightRecordDetailDialog")
            }
        }))
        return adapter
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TeamFightConfigBinding = TeamFightConfigBinding.inflate(inflater, container, false)

    /**
     * The panel closes on back or an outside touch, and its window gets a black bar colour through
     * StatusBarUtils.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            StatusBarUtils.applyWindowStyle(this.window, Color.BLACK, true, true, false)

        }
    }

    /**
     * Returns silently while the context is invalid or no time options are loaded, so the row does
     * nothing before data arrives. The factory result is called null-safely.
     */
    private fun showTimeSettingDialog() {
        if (!ActivityUtils.isValid(context)) return
        val times = viewModel.timeOptions
        if (times.isNullOrEmpty()) {
            return
        }
        val dialog = TeamFightTimeSettingDialog.newInstance { time ->
            viewModel.updateDuration(roomId, time)
        }
        dialog?.safeShow(childFragmentManager, "TeamFightTimeSettingDialog")
    }

    private fun showScoreSettingDialog() {
        // Unlike the time row, this one opens without checking for loaded options.
        if (!ActivityUtils.isValid(context)) return
        val dialog = TeamFightScoreSettingDialog.newInstance { leftScore ->
            viewModel.updateScoreSetting(roomId, leftScore)
        }
        dialog.safeShow(childFragmentManager, "TeamFightScoreSettingDialog")

    }

    /**
     * The alert itself is not cancelable, so only its buttons close it. The first button only
     * dismisses it, and the second stops the fight with false and logs the close event.
     */
    private fun showStopConfirmDialog() {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        val dialog = DialogHelper.createAlertDialog(
            context,
            ResourceUtils.getString(R.string.Ww),
            ResourceUtils.getString(R.string.Vw),
            ResourceUtils.getString(R.string.h2),
            { dialog, _ ->
                dialog?.dismiss()
            },
            ResourceUtils.getString(R.string.Ah0)
        ) { _, _ ->
            viewModel.switchTeamFight(roomId, false)
            AnalyticsTracker.logEvent(
                "voice_voiceroom_closeteamfight_click",
                AnalyticsTracker.EventBuilder().put("room_id", roomId)
            )
        }
        dialog?.apply {
            setCancelable(false)
            show()
        }
    }

    /**
     * The direction content is passed through TeamFightDetailFormatter before it is shown, and the
     * single button dismisses the alert.
     */
    private fun showDirectionDialog(direction: TeamFightDirection) {
        if (!ActivityUtils.isValid(context)) return
        DialogHelper.createAlertDialog(
            context,
            direction.title,
            TeamFightDetailFormatter.formatContent(direction.content),
            ResourceUtils.getString(R.string.Om)
        ) { dialog, _ -> dialog.dismiss() }?.show()
    }

    override fun onDestroyView() {
        // This runs each time the view is destroyed, before the base class tears down the view.
        viewModel.release()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is available here, so sizing happens on every start.
        val window = this.dialog?.window
        if (window != null) {
            // Full-width panel anchored to the bottom, 73% of the screen height
            val layoutParams = window.attributes
            layoutParams.dimAmount = 0.5f
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // For example, a screen height of 2000 px gives (2000 × 0.73).roundToInt() = 1460 px.
            layoutParams.height = (ScreenUtils.getScreenHeight() * 0.73).roundToInt()
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
            // Width and height are applied again through setLayout after the attributes are
            // assigned, and the transparent background lets the layout's own background show
            // through.
            window.setLayout(layoutParams.width, layoutParams.height)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        /**
         * Only the room id is stored, and initData reads it back under the same key.
         */
        fun newInstance(roomId: Long): TeamFightConfigDialog {
            return TeamFightConfigDialog().apply {
                arguments = Bundle()
                    .apply { putLong(KEY_ROOM_ID, roomId) }
            }
        }
    }
}
