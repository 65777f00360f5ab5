package com.lorrenia.chatlib.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/** A chat game's animated answer: the SVGA effect file, the result drawn, its still frame and the game type. */
@Parcelize
class ChatSVGABean(
    @c_2("svga") @JvmField var svga: String? = null,
    @c_2("result") @JvmField var result: String? = null,
    @c_2("frame_img") @JvmField var frameImg: String? = null,
    @c_2("gif_game_type") @JvmField var gifGameType: Int? = null
) : Parcelable
