package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.online.smgateway.bean.QueueExtra

/** A user who asked to join the chorus of a queued song ([uid]) and their request ([extra]: ready or not). */
class ChorusSingerBean(val uid: Long, val extra: QueueExtra.ChorusApply)
