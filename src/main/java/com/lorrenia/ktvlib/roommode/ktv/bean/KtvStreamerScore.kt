package com.lorrenia.ktvlib.roommode.ktv.bean

/**
 * Ktv演唱者得分详情
 */
class KtvStreamerScore(val curSentenceScore:Int = 0,val greatCombo:Int = 0,val perfectCombo:Int = 0)
