/*
 * Wraps one nullable CutFruitGame, so callers must check data before use.
 */
package com.lorrenia.live.model

import he.c_2

class CutFruitMsgResp (
        @c_2("data") val data: CutFruitGame?
)
