package anim

import com.lorrenia.ktvlib.R

/** The number bomb's bubble-burst frames, which its number row plays when a number is picked. */
class ButtonKeyOrBuilder private constructor() {

    /** The frames' drawables, first to last. */
    fun getBubbleFrames(): IntArray = intArrayOf(
        R.drawable.number_bomb_bubble_1,
        R.drawable.number_bomb_bubble_2,
        R.drawable.number_bomb_bubble_3,
    )

    companion object {
        @JvmStatic
        val instance = ButtonKeyOrBuilder()
    }
}
