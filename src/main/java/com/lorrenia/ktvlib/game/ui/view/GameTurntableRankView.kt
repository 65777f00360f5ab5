/*
 * Shows up to three top winners of a turntable game in fixed rows inflated from a view binding.
 * The binding's views are grouped into three row holders built once at construction. setWinners
 * gives each holder the winner at its position, or null when the list is shorter, and a null
 * winner switches that row to an empty-state look. Avatars load through Glide only while the
 * view's context is alive, and every row except the first mirrors its background under RTL.
 */
package com.lorrenia.ktvlib.game.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.RankViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.h_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.ktvlib.game.bean.GameTurntableRewardMsg
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R as SharedViewR
import imagetransition.TransitionFactory as DefaultTransitions
import border.BorderTransformation

/**
 * 游戏转盘排名展示视图
 */
class GameTurntableRankView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Passing this with true attaches the inflated layout as this view's children; binding must be
     * declared before rankRows because Kotlin runs property initializers in declaration order.
     */
    private val binding = RankViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A holder's position in this list is its rank index for setWinners; the last argument repeats
     * that index and only decides background mirroring.
     */
    private val rankRows: List<RankRowHolder> = listOf(
        RankRowHolder(
            binding.userTop1Bg,
            binding.userTop1Avatar,
            binding.userTop1Nickname,
            binding.userTop1Gold,
            binding.userTop1EmptyBg,
            binding.userTop1EmptyIc,
            0
        ),
        RankRowHolder(
            binding.userTop2Bg,
            binding.userTop2Avatar,
            binding.userTop2Nickname,
            binding.userTop2Gold,
            binding.userTop2EmptyBg,
            binding.userTop2EmptyIc,
            1
        ),
        RankRowHolder(
            binding.userTop3Bg,
            binding.userTop3Avatar,
            binding.userTop3Nickname,
            binding.userTop3Gold,
            binding.userTop3EmptyBg,
            binding.userTop3EmptyIc,
            2
        )
    )

    /**
     * Expects winners sorted by rank; entries past the third are ignored. Example: two winners
     * bind rows 0 and 1, and row 2 receives null and shows the empty state.
     */
    fun setWinners(winnerUser: List<GameTurntableRewardMsg.WinnerUser>) {
        rankRows.forEachIndexed { index, rankRowHolder ->
            rankRowHolder.bind(winnerUser.getOrNull(index))
        }
    }


    /**
     * Groups the views of one rank row; bg is only read during construction, so it is not kept as
     * a field.
     */
    private class RankRowHolder(
        bg: View,
        private val avatar: ImageView,
        private val nickName: TextView,
        private val goldNumber: TextView,
        private val emptyBg: View,
        private val emptyIc: View,
        index: Int
    ) {
        /**
         * Runs once per holder, so the RTL check reflects the layout direction at construction
         * time only.
         */
        init {
            // 除第一名外，RTL 布局下镜像背景
            if (index != 0 && ResourceUtils.isRtl()) {
                bg.scaleX = -1f
            }
        }

        fun bind(user: GameTurntableRewardMsg.WinnerUser?) {
            if (user != null) {
                nickName.text = user.userName
                goldNumber.text = user.winGold.toString()
                // The same transform array goes on both the placeholder thumbnail and the main
                // request, so fallback and real avatar are shaped alike.
                val transforms = arrayOf<h_2>(l_2(), BorderTransformation(-1, 0f))
                // Request for the placeholder drawable, used as both thumbnail and error image; it
                // is null when the context is no longer alive.
                val thumbnail = avatar.takeIf { it.context.isAlive() }?.let { Glide.with(it) }
                    ?.load(SharedViewR.drawable.avatar_placeholder)?.transform(*transforms)
                // Every step uses ?. so a dead context skips the load and the avatar keeps
                // whatever image it already had.
                avatar.takeIf { it.context.isAlive() }?.let { Glide.with(it) }
                    ?.load(user.userProfile)?.circleCrop()?.dontAnimate()?.placeholder(SharedViewR.drawable.avatar_placeholder)
                    ?.thumbnail(thumbnail)?.error(thumbnail)
                    ?.transform(*transforms)?.transition(DefaultTransitions.defaultTransition())?.into(avatar)
                // INVISIBLE rather than GONE keeps the overlays' space in the layout, so rows keep
                // the same geometry in both states.
                emptyBg.visibility = View.INVISIBLE
                emptyIc.visibility = View.INVISIBLE
            } else {
                // The avatar is not touched in this branch; the empty overlays are shown on top of
                // it.
                nickName.text = ResourceUtils.getString(R.string.rank_empty_nickname)
                goldNumber.text = "0"
                emptyBg.visibility = View.VISIBLE
                emptyIc.visibility = View.VISIBLE
            }
        }
    }
}
