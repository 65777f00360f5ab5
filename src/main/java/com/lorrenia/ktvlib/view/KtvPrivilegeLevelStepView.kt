/*
 * A level-step badge item that inflates its own layout and is filled by a single call. That call
 * sets a step background from the room level and a formatted count text from a second number.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.KtvPrivilegeLevelStepViewBinding

/**
 * （房间等级 - 等级）实现ktv勋章（等级）item
 */
class KtvPrivilegeLevelStepView : FrameLayout {

    private val binding = KtvPrivilegeLevelStepViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    fun setLevelAndCount(levelPriRoom: Int, levelPriGlobal: Int) {
        // Steps 1 to 5 each get their own background, and any other value, such as 0 or 6, falls
        // back to the step-1 drawable. levelPriGlobal feeds only the count text.
        val stepBg = when (levelPriRoom) {
            1 -> R.drawable.bg_privilege_level_step_1
            2 -> R.drawable.bg_privilege_level_step_2
            3 -> R.drawable.bg_privilege_level_step_3
            4 -> R.drawable.bg_privilege_level_step_4
            5 -> R.drawable.bg_privilege_level_step_5
            else -> R.drawable.bg_privilege_level_step_1
        }

        binding.ivLevelBg.setBackgroundResource(stepBg)
        binding.tvLevelCount.text = ResourceUtils.getFormatString(R.string.privilege_level_count, levelPriGlobal)
    }

    companion object
}
