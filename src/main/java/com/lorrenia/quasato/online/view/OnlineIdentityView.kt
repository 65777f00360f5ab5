/*
 * Shows a horizontal row of role badges for a list of role ids. setRoles clears the row and
 * rebuilds it: buildRoleBadges turns the ids into label and background pairs, and addRoleBadges
 * inflates one item per pair with a shared height and 6dp gaps.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.onlinelib.R.drawable
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.dimen
import viewbinding.OnlineIdentityItemBinding

class OnlineIdentityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }

    private fun addRoleBadges(roles: List<Int>?, isLive: Boolean) {
        // Null roles leave the row empty, because setRoles has already removed the old badges.
        if (roles == null) {
            return
        }
        val badges = buildRoleBadges(roles, isLive)
        // && binds tighter than ||, so !isLive applies only to Founder: [Founder] in live mode
        // uses dimen.i, while [Founder] outside live mode, or any list with CoFounder, Admin or
        // Host, uses dimen.j.
        val badgeHeight = if (roles.contains(KTVMemberRole.Founder.id) && !isLive || roles.contains(
                KTVMemberRole.CoFounder.id
            ) || roles.contains(KTVMemberRole.Admin.id) || roles.contains(KTVMemberRole.Host.id)
        )
            ResourceUtils.getDimensionPixelSize(dimen.j)
        else
            ResourceUtils.getDimensionPixelSize(dimen.i)
        badges.forEachIndexed { index, (textRes, iconRes) ->
            val binding = OnlineIdentityItemBinding.inflate(LayoutInflater.from(context), this, true)
            val layoutParams = binding.tvRole.layoutParams
            layoutParams.height = badgeHeight
            binding.tvRole.layoutParams = layoutParams
            binding.tvRole.text = textRes
            binding.tvRole.setBackgroundResource(iconRes)
            // Every badge after the first gets a 6dp start margin as a gap.
            if (index != 0) {
                binding.tvRole.setStartMarginPx(6.dpToPx())
            }
        }
    }

    private fun buildRoleBadges(roles: List<Int>, isLive: Boolean): List<Pair<String, Int>> {
        val isHost = roles.contains(KTVMemberRole.Host.id)
        val isFounder = roles.contains(KTVMemberRole.Founder.id)
        val isCoFounder = roles.contains(KTVMemberRole.CoFounder.id)
        val isAdmin = roles.contains(KTVMemberRole.Admin.id)
        val isContract = roles.contains(KTVMemberRole.ContractSinger.id)

        // Badge order follows these checks, not the input list, and a repeated id still gives one
        // badge: [Admin, Founder] outside live mode gives the founder badge first, then the admin
        // badge.
        val badges = mutableListOf<Pair<String, Int>>()
        if (isFounder) {
            // Only the live founder badge and the live contract badge carry text; the others show
            // their background drawable alone.
            val ownerLabel = if (isLive) ResourceUtils.getString(string.KF) else ""
            if (isLive) {
                badges.add(ownerLabel to drawable.p)
            } else {
                badges.add(ownerLabel to drawable.s0)
            }
        }
        if (isCoFounder) {
            badges.add("" to drawable.r0)
        }
        if (isAdmin) {
            badges.add("" to drawable.q0)
        }
        if (isContract) {
            if (isLive) {
                badges.add(AppContextHolder.getAppContext().getString(string.CS) to drawable.o)
            } else {
                badges.add("" to drawable.u0)
            }
        }
        // Host gets a badge only outside live mode.
        if (isHost && !isLive) {
            badges.add("" to drawable.t0)
        }
        return badges
    }

    fun setRoles(roles: List<Int>?, isLive: Boolean) {
        removeAllViews()

        addRoleBadges(roles, isLive)
    }
}
