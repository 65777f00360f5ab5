/*
 * Shows or hides a bottom join bar from a family's membership and application state. The look
 * button opens the family page through a deep link. Each updateState call rebinds the join and
 * cancel callbacks, resets both buttons to the default of join shown and cancel gone, then picks
 * one state. When the bar ends up visible, the caller receives the view's measured height.
 */
package com.lorrenia.quasato.familylib.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.shared.resource.R
import databinding.FamilyHomeBottomJoinBinding
import router.CommunityRouter
import router.DeepLinkRouter

class FamilyHomeBottomJoinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: FamilyHomeBottomJoinBinding =
        FamilyHomeBottomJoinBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.btnLook.setOnDebouncedClick {
            openFamilyPage(context)
        }
    }

    private fun openFamilyPage(context: Context) {
        DeepLinkRouter.open(context, CommunityRouter.familyPageUrl())
    }

    private fun notifyJoin(clickJoin: (String?) -> Unit, family: FamilyInfoBean?) {
        clickJoin.invoke(family?.id)
    }

    private fun notifyCancelJoin(clickCancelJoin: (String?) -> Unit, family: FamilyInfoBean?) {
        clickCancelJoin.invoke(family?.id)
    }

    fun updateState(
        family: FamilyInfoBean?,
        familyApplied: Boolean?,
        clickJoin: (String?) -> Unit,
        clickCancelJoin: (String?) -> Unit,
        refreshFinish: (height: Int) -> Unit
    ) {
        // Handlers are replaced on every call, so they capture this call's family and callbacks;
        // both pass family?.id, which is null when family is null.
        binding.btnJoin.setOnDebouncedClick { notifyJoin(clickJoin, family) }
        binding.btnJoinSpace.setOnDebouncedClick { notifyCancelJoin(clickCancelJoin, family) }
        // Reset before branching, so a cancel button left showing from an earlier applying state
        // does not carry over into the join or full state.
        binding.btnJoin.setVisible()
        binding.btnJoinSpace.setGone()
        // isInFamily() is nullable, so only an explicit true hides the bar; null or false falls
        // through to the other branches.
        if (family == null || family.isInFamily() == true) {
            this.isVisible = false
        } else if (family.isApplying() == true || familyApplied == true) {
            this.isVisible = true
            binding.btnJoin.setGone()
            binding.btnJoinSpace.setVisible()
            binding.btnJoin.isEnabled = false
            binding.btnJoin.setText(R.string.ji)
        } else {
            // Full only on exact equality, e.g. totalCount 50 and maxCount 50; the bar stays
            // visible with join disabled.
            if (family.totalCount == family.maxCount) {
                this.isVisible = true
                binding.btnJoin.isEnabled = false
                binding.btnJoin.setText(R.string.ki)
            } else {
                if (family.joinType == 2) {
                    this.isVisible = true
                    binding.btnJoin.isEnabled = true
                    binding.btnJoin.setText(R.string.Bh)
                } else {
                    this.isVisible = true
                    binding.btnJoin.isEnabled = true
                    binding.btnJoin.setText(R.string.Bh)
                }
            }
        }

        // measuredHeight is the value from the last measure pass; it is not re-measured here, and
        // nothing is reported while hidden.
        if (this.isVisible) {
            refreshFinish(measuredHeight)
        }
    }
}
