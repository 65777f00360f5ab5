package com.lorrenia.quasato.user.tiktok

/**
 * How a share to TikTok ended, as the TikTok app answered it: [state] 1 shared, 2 failed (with the
 * app's [errorCode] and [errorMessage]), 3 canceled.
 */
class TikTokShareEvent(val state: Int, val errorCode: Int?, val errorMessage: String?)
