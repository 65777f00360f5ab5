package tz

import com.lorrenia.quasato.general.comment.bean.ChatGifBean

/** A GIF picked in the live room's input, with the watermark to draw on it. */
class LiveGiftEvent(val chatGifBean: ChatGifBean?, val watermarkUrl: String?)
