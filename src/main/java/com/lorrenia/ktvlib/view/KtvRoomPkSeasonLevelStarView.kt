/*
 * Draws a season level as a row of up to five star images, or as one lit star with a count when
 * the level's total is 0. showStars first calls resetStars, which hides everything and refills the
 * list with the five bound stars in order. It then lights the first currentStar stars out of
 * totalStar.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

import databinding.KtvRoomPkSeasonLevelStarBinding

class KtvRoomPkSeasonLevelStarView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated and attached to this view, so the five stars, the count text and the background
     * belong to this layout.
     */
    private val binding = KtvRoomPkSeasonLevelStarBinding.inflate(LayoutInflater.from(context), this, true)

    // 延迟初始化的星星视图列表
    private val starViewList: MutableList<ImageView> by lazy {
        mutableListOf()
    }

    /**
     * 根据位置获取对应的ImageView实例
     * @param position 位置 0-4，从左到右依次为1-5星
     * @return 对应位置的ImageView实例
     */
    private fun getStarView(position: Int): ImageView? {
        // Out-of-range positions fall back to the first star; for example, 5 returns ivStar1. This
        // needs resetStars to have run first.
        if (position in 0 until starViewList.size) {
            return starViewList[position]
        }
        return starViewList[0] // 默认返回第一个
    }

    /**
     * 获取星星资源
     * @param isStatic 是否为点亮的星星
     * @return 对应的本地drawable资源
     */
    private fun getStarResource(isStatic: Boolean): Int {
        return if (isStatic) {
            R.drawable.ic_ktv_pk_star_light
        } else {
            R.drawable.ic_ktv_pk_star_dark
        }
    }

    /**
     * 重置星星显示状态
     */
    private fun resetStars() {
        // 隐藏所有星星
        binding.ivStar1.visibility = GONE
        binding.ivStar2.visibility = GONE
        binding.ivStar3.visibility = GONE
        binding.ivStar4.visibility = GONE
        binding.ivStar5.visibility = GONE
        // The count text is hidden here too, so the star layout starts without it.
        binding.tvStarNum.visibility = GONE
        starViewList.apply {
            clear()
            add(binding.ivStar1)
            add(binding.ivStar2)
            add(binding.ivStar3)
            add(binding.ivStar4)
            add(binding.ivStar5)
        }
    }

    /**
     * 显示星星
     * @param totalStar 星级总数
     * @param currentStar 当前星级
     */
    fun showStars(totalStar: Int, currentStar: Int) {
        resetStars()
        // A total of 0 switches to one lit star plus the count.
        if(totalStar==0 ){
            binding.ivStar1.apply {
                visibility=VISIBLE
                setImageResource(getStarResource(true))
            }
            binding.tvStarNum.apply {
                visibility=VISIBLE
                // Example: 4 stars gives "4x" in right-to-left layouts and "x4" otherwise.
                text=if (ResourceUtils.isRtl())"${currentStar}x" else  "x${currentStar}"
            }
            // The count background is set only in this layout and cleared in the star-row branch.
            binding.vStarBg.background=ResourceUtils.getDrawable(R.drawable.bg_ktv_pk_star_num)
        } else{
            binding.tvStarNum.visibility = GONE
            for (index in 0..totalStar - 1) {
                getStarView(index)?.apply {
                    visibility = View.VISIBLE
                    // Indices below currentStar are lit. Example: total 3 and current 1 gives one
                    // light star and two dark ones.
                    setImageResource(getStarResource(index < currentStar))
                }
            }
            binding.vStarBg.background=null
        }
    }
}
