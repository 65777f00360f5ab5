/*
 * Lists the rewards from an opened box. create stores the list in a field, and onCreate dismisses
 * at once when that list is null or empty. onViewCreated builds a LegoAdapter of
 * SingingKingRewardComponent rows for rewardList. Both buttons only dismiss.
 */
package com.lorrenia.ktvlib.feature.singingking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.feature.singingking.component.SingingKingRewardComponent
import com.lorrenia.quasato.ktv.bean.SingingKingReward
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import databinding.SingingKingBoxOpenGetDialogBinding

class SingingKingBoxOpenGetDialog : BaseFullScreenDialogFragment() {

    companion object {

        fun create(rewards: List<SingingKingReward>): SingingKingBoxOpenGetDialog {
            val dialog = SingingKingBoxOpenGetDialog()
            dialog.rewards = rewards
            return dialog
        }
    }

    lateinit var binding: SingingKingBoxOpenGetDialogBinding
    /**
     * Not kept in arguments, so after the fragment is recreated this is null and onCreate
     * dismisses the dialog.
     */
    private var rewards: List<SingingKingReward>? = null

    private fun onPrimaryClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onSecondaryClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (rewards.isNullOrEmpty()) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SingingKingBoxOpenGetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.primaryButton.setOnClickListener(this::onPrimaryClick)
        binding.secondaryButton.setOnClickListener(this::onSecondaryClick)

        rewards?.let { item ->
            binding.bgContent.doOnPreDraw {
                val adapter = LegoAdapter().apply {
                    this.x(SingingKingRewardComponent(it.width, true))
                }

                adapter.q(
                    item.map {
                        SingingKingRewardComponent.RewardModel(it)
                    }
                )

                binding.rewardList.adapter = adapter
            }
        }
    }
}
