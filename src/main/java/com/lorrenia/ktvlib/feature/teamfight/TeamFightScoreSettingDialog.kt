/*
 * A bottom dialog offering two score options, with the current setting read from the
 * activity-scoped TeamFightViewModel. Tapping an option passes that option's isCoinOnly flag to
 * the listener given to newInstance, then dismisses the dialog. The close button only dismisses.
 * Both options are built from string resources each time initViews runs.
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
import com.lorrenia.ktvlib.feature.teamfight.component.TeamFightScoreSettingComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.DialogTeamFightScoreSettingBinding

class TeamFightScoreSettingDialog :
    RoomCommonBottomDialog<DialogTeamFightScoreSettingBinding>() {

    /**
     * This is set only by newInstance. When it is null, tapping an option still dismisses the
     * dialog but reports nothing.
     */
    private var scoreListener: ((onlyCoin: Boolean) -> Unit)? = null

    private val adapter: LegoAdapter by lazy {
        LegoAdapter()
    }

    /**
     * activityViewModels returns the instance owned by the host activity, so isCoinOnly() reflects
     * state shared with other fragments of that activity.
     */
    private val viewModel: TeamFightViewModel by activityViewModels()

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        binding.btnClose.setOnClickListener { onCloseClick(it) }
        binding.tvTitle.text = ResourceUtils.getString(R.string.team_fight_score_setting_title)

        binding.rvOptions.adapter = adapter
        binding.rvOptions.layoutManager = LinearLayoutManager(context)

        // The listener is invoked before dismissing, so the caller gets the choice even though the
        // dialog closes at once. dismissAllowingStateLoss avoids the exception a plain dismiss
        // throws after state is saved.
        adapter.x(TeamFightScoreSettingComponent(object : TeamFightScoreSettingComponent.ScoreItemClickListener {
            override fun onItemClick(model: TeamFightScoreSettingComponent.ScoreOption) {
                scoreListener?.invoke(model.isCoinOnly)
                dismissAllowingStateLoss()
            }
        }))

        // The third arguments are isCoinOnly() and its negation, so exactly one option carries
        // true. For example, if isCoinOnly() is false, the coin-only entry gets false and the
        // "all" entry gets true.
        adapter.q(
            listOf(
                TeamFightScoreSettingComponent.ScoreOption(true, ResourceUtils.getString(R.string.team_fight_score_coin_only), viewModel.isCoinOnly()),
                TeamFightScoreSettingComponent.ScoreOption(false, ResourceUtils.getString(R.string.team_fight_score_option_all), !viewModel.isCoinOnly())
            )
        )
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTeamFightScoreSettingBinding =
        DialogTeamFightScoreSettingBinding.inflate(inflater, container, false)

    companion object Factory {
        // The listener is stored in a field rather than in the arguments bundle, so it exists only
        // on this instance.
        fun newInstance(
            onScoreSetListener: ((Boolean) -> Unit)?
        ): TeamFightScoreSettingDialog {
            return TeamFightScoreSettingDialog().apply {
                this.scoreListener = onScoreSetListener
            }
        }
    }
}
