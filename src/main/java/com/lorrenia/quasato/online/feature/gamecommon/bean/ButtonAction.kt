/*
 * Holds string constants naming the actions a button can trigger.
 */
package com.lorrenia.quasato.online.feature.gamecommon.bean

class ButtonAction {

    companion object {
        const val OPEN_DRAWER = "drawer"
        const val NUMBER_BOMB_SIGNUP = "number_bomb_signup"
    }
}
