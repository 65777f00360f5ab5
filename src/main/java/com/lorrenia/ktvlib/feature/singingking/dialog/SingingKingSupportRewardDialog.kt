/*
 * A full-screen dialog shows the rewards for supporting a singing-king challenger, using the
 * SingingKingInfo assigned before the dialog is created. If that info is missing, onCreate
 * dismisses the dialog. Both buttons only dismiss it. bindRewardContent fills the declaration, the
 * name and the avatar. It then waits for bgContent's pre-draw so the reward list can be built with
 * the measured width.
 */
package com.lorrenia.ktvlib.feature.singingking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.feature.singingking.component.SingingKingRewardComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.SingingKingInfo
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import image.ImageLoader
import databinding.DialogSingingKingSupportRewardBinding
import com.lorrenia.quasato.shared.resource.R

open class SingingKingSupportRewardDialog : BaseFullScreenDialogFragment() {

    /**
     * Must be assigned before onCreate runs; null leads to immediate dismissal.
     */
    var singingInfo: SingingKingInfo? = null

    lateinit var binding: DialogSingingKingSupportRewardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismissal does not stop the view callbacks from running, so bindRewardContent guards
        // against null again.
        if (singingInfo == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSingingKingSupportRewardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.btnConfirm.setOnClickListener {
            dismissAllowingStateLoss()
        }
        bindRewardContent()
    }

    private fun bindRewardContent() {
        // With no info or no current challenge, the views keep their layout defaults.
        val singingKingInfo = this.singingInfo ?: return
        val challenge = singingKingInfo.curChallenge ?: return
        // replace swaps every "{name}" for the challenger's name, or for an empty string when the
        // name is null.
        binding.tvDeclaration.text = ResourceUtils.getString(R.string.ktv_singing_king_support_reward_declaration).replace("{name}", challenge.name ?: "")
        binding.tvName.text = challenge.name
        ImageLoader.loadImage(binding.ivAvatar, challenge.profileImage)
        // The reward list needs the measured width of the content background.
        binding.bgContent.doOnPreDraw {
            binding.rvRewards.setAdapter(
                LegoAdapter().apply {
                    // The component receives bgContent's width measured at pre-draw, and a flag
                    // that is true only when the current challenge status equals 1.
                    x(
                        SingingKingRewardComponent(
                            binding.bgContent.width,
                            singingKingInfo.curChallenge?.status == 1
                        )
                    )
                    // A null reward list becomes an empty list.
                    val rewards = singingKingInfo.rewards
                        ?.map { SingingKingRewardComponent.RewardModel(it) }
                        ?: listOf()
                    q(rewards)
                }
            )
        }
    }
}
