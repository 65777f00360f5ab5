/*
 * Carries a start-sing outcome; optional fields default to null or zero.
 */
package com.lorrenia.ktvlib.ktv.bean

import com.lorrenia.quasato.audio.SMNoteInfo

class KtvStartSingResult(val success:Boolean,val noteInfo: SMNoteInfo?=null,val errorCode:Int=0,val maxScore:Int=0) {
}
