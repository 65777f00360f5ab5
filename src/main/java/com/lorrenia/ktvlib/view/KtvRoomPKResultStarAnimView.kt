/*
 * Shows one PK result star either as a PAG upgrade or downgrade animation or as a static filled or
 * empty image. Each method hides the other view first, so only one of the two is visible at a
 * time.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.lorrenia.ktvlib.R
import vs.PkResultStarBinding

/**
 * KTV PK 结果星级升降级动画
 */
class KtvRoomPKResultStarAnimView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val pagUpgradePath = "assets://pag/room_pk_star_upgrade.pag"
    private val pagDowngradePath = "assets://pag/room_pk_star_downgrade.pag"

    private val binding = PkResultStarBinding.inflate(LayoutInflater.from(context), this, true)

    /** 播放星级动画 [isUpgrade] true 升级 / false 降级 */
    fun playStarAnimation(isUpgrade: Boolean) {
        binding.ivStar.isVisible = false
        binding.pagStar.isVisible = true
        // The path is chosen before play(), so each call restarts with the animation that matches
        // isUpgrade.
        binding.pagStar.setPath(if (isUpgrade) pagUpgradePath else pagDowngradePath)
        binding.pagStar.play()
    }

    /** 设置静态星 */
    fun setStaticStar(isFill: Boolean) {
        // Hiding the PAG view stops the static image from being drawn over a running animation.
        binding.pagStar.isVisible = false
        binding.ivStar.isVisible = true
        binding.ivStar.setImageResource(if (isFill) R.drawable.Q2 else R.drawable.S2)
    }

}
