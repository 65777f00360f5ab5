/*
 * Pairs a nullable list of game resource entities with a nullable list of ChatGifBean items, so
 * callers must handle either list being absent.
 */
package com.lorrenia.quasato.general.comment.gif

import androidx.annotation.Keep
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import he.c_2

@Keep
class ChatGameResourceResp(@field:c_2("gif_game")
                           val gifGame: MutableList<ChatGameResourceEntity>?,
                           @field:c_2("ip_gif")
                           val ipGif: MutableList<ChatGifBean>?)
