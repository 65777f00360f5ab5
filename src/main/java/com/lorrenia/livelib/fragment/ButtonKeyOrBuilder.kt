package com.lorrenia.livelib.fragment

/** The cut-fruit page's screen, told by the page's script (its bridge, [AtUserModel]) that a fruit's play has ended. */
interface ButtonKeyOrBuilder {
    fun onFruitFlyEnd()
}
