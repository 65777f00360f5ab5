/*
 * Shows a bottom dialog that lists team fight time options held by the activity-scoped
 * TeamFightViewModel and reports the one the user picks. Callers build it through newInstance,
 * which stores a callback. onInitView then wires the close button, title and list, fills the
 * adapter from viewModel.timeOptions, and closes at once when there is nothing to list. Tapping an
 * option passes its itemId to the callback and then dismisses the dialog.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.base.dialog.RoomCommonBottomDialog
import com.lorrenia.ktvlib.feature.teamfight.component.TeamFightTimeSettingComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import vs.DialogTeamFightTimeSettingBinding

class TeamFightTimeSettingDialog : RoomCommonBottomDialog<DialogTeamFightTimeSettingBinding>() {

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Set only by newInstance; when it is null, picking an option just closes the dialog.
     */
    private var timeSetListener: ((Int) -> Unit)? = null

    private val adapter by lazy { createAdapter() }
    /**
     * Scoped to the host activity, so the options come from the same ViewModel instance the
     * activity uses.
     */
    private val viewModel by activityViewModels<TeamFightViewModel>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTeamFightTimeSettingBinding = DialogTeamFightTimeSettingBinding.inflate(inflater, container, false)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        with(binding) {
            closeButton.setOnClickListener(::onCloseClicked)
            titleView.text = ResourceUtils.getString(R.string.gg0)
            timeRecyclerView.adapter = adapter
            timeRecyclerView.layoutManager = LinearLayoutManager(context)
        }

        adapter.x(TeamFightTimeSettingComponent(object : TeamFightTimeSettingComponent.TimeItemClickListener {
            override fun onItemClick(model: TeamFightTimeSettingComponent.TimeOption) {
                timeSetListener?.invoke(model.itemId)
                dismissAllowingStateLoss()
            }
        }))
        val dataList = viewModel.timeOptions
        // Null or empty options leave nothing to pick, so the dialog closes instead of showing an
        // empty list.
        if (dataList.isNullOrEmpty()) {
            dismissAllowingStateLoss()
        } else {
            adapter.q(dataList)
        }
    }

    companion object {
        fun newInstance(onTimeSetListener: ((Int) -> Unit)?): TeamFightTimeSettingDialog {
            return TeamFightTimeSettingDialog().apply {
                timeSetListener = onTimeSetListener
            }
        }

        private fun createAdapter(): LegoAdapter {
            return LegoAdapter()
        }
    }
}
