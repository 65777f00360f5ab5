/*
 * Wraps a nullable cut-fruit game payload, keyed as cut_fruit_game.
 */
package com.lorrenia.live.model

import he.c_2

class CutFruitGame(
        @c_2("cut_fruit_game")
        val game: CutFruitMsgInfo?
) {
}
