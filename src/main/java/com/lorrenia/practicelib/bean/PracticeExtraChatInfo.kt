package com.lorrenia.practicelib.bean

import android.text.style.ClickableSpan
import com.lorrenia.quasato.general.bean.SongBean

/**
 * What a robot's bubble carries besides its text: the button's text and what a tap on it does, and
 * the song or room card it shows ([bubbleStyle] is PracticeBubbleBean's style).
 */
class PracticeExtraChatInfo(
    val bubbleButtonText: String? = null,
    val onClickSpanClick: ClickableSpan? = null,
    val bubbleStyle: Int = PracticeBubbleBean.BUBBLE_STYLE_0,
    val songBean: SongBean? = null,
    val profileImage: String? = null,
    val roomName: String? = null,
    val roomText: String? = null,
)
