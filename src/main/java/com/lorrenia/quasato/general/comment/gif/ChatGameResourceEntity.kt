/*
 * Holds one chat game resource as read-only nullable values: a type, a cover, a dynamic effect, a
 * list of result strings and a list of integer frames. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.lorrenia.quasato.general.comment.gif

import androidx.annotation.Keep
import he.c_2

@Keep
class ChatGameResourceEntity(@field:c_2("gif_game_type")
                             val gifGameType: String?,
                             @field:c_2("cover")
                             val cover: String?,
                             @field:c_2("dynamic_effect")
                             val dynamicEffect: String?,
                             @field:c_2("result")
                             val result: MutableList<String>?, @field:c_2("frames")
                             val frames: MutableList<Int>?)
