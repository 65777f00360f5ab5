/*
 * Shows a team-fight round summary: a team-coloured background, a gold or non-gold type icon, and
 * a score.
 */
package com.lorrenia.ktvlib.feature.teamfight.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.general.R as GeneralR
import databinding.TeamFightTypeBinding

/**
 * 团战场次显示 view
 */
class TeamFightTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding = TeamFightTypeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 绑定并显示数据，各字段参数可空
     */
    fun bind(isBlue: Boolean?, isGold: Boolean?, score: Long?) {
        // A null flag counts as false here, so a null isBlue gives the x1 background.
        binding.viewBg.setBackgroundResource(
            if (isBlue == true) R.drawable.w1 else R.drawable.x1
        )
        // Likewise, a null isGold selects the w0 icon.
        binding.ivType.setImageResource(
            if (isGold == true) GeneralR.drawable.v0 else GeneralR.drawable.w0
        )
        binding.tvScore.text = score.toString()
    }

}
