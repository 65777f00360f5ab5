package com.lorrenia.quasato.feature.sing.util

import android.view.View
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.quasato.util.ProfileTagDecorator

/**
 * Puts a song's tags (VIP or price level, HD, score, audio correction, limited free) on the
 * tagged text of its row, through ProfileTagDecorator. The song lists call it under several names
 * and parameter names; each form hands on to [bindTags]. A view that holds no tags is left as it is.
 */
object SongTagBinder {

    @JvmStatic
    @JvmOverloads
    fun bindTags(
        artistTv: View?,
        isVip: Boolean,
        tokenPrice: Int,
        hd: Boolean,
        showScore: Boolean,
        supportCorrectAudio: Boolean,
        isLimitFree: Boolean,
        supportAiVoice: Boolean = false,
        superSing: Boolean = false,
        superSingDifficultyLevel: Int = 0,
        isPro: Boolean = false
    ) {
        val tagView = artistTv as? MultiTagTextView ?: return
        ProfileTagDecorator.applyTags(tagView, isVip, tokenPrice, hd, showScore, supportCorrectAudio, isLimitFree)
    }

    @JvmStatic
    @JvmOverloads
    fun bind(
        v: View?, isVip: Boolean, songPrice: Int, hd: Boolean, showScore: Boolean, songCorrect: Boolean, hiFi: Boolean,
        supportAiVoice: Boolean = false, superSing: Boolean = false, superSingDifficultyLevel: Int = 0, isPro: Boolean = false
    ) = bindTags(v, isVip, songPrice, hd, showScore, songCorrect, hiFi, supportAiVoice, superSing, superSingDifficultyLevel, isPro)

    @JvmStatic
    fun bindTagViews(v: View?, isVip: Boolean, tokenPrice: Int, hd: Boolean, showScore: Boolean, isAcc: Boolean, isLimitFree: Boolean) =
        bindTags(v, isVip, tokenPrice, hd, showScore, isAcc, isLimitFree)

    @JvmStatic
    fun bindSongTags(v: View?, isVip: Boolean, tokenPrice: Int, hd: Boolean, showScore: Boolean, supportCorrectAudio: Boolean, isLimitFree: Boolean) =
        bindTags(v, isVip, tokenPrice, hd, showScore, supportCorrectAudio, isLimitFree)
}
