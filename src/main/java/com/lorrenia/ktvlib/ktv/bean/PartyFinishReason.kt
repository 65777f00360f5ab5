/*
 * Reason code and savable flag, with scores left null when omitted.
 */
package com.lorrenia.ktvlib.ktv.bean

data class PartyFinishReason(val finishReason:Int, val savable:Boolean, val userScore:Int? = null, val maxScore:Int? = null) {


}
