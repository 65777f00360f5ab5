/*
 * Holds one nullable music id as a Java field annotated with the key bgm_sm_id.
 */
package com.quasato.lorrenia.capturelib.talrivia.model

import he.c_2

class BgmHistoryReq(
        @JvmField
        @field:c_2("bgm_sm_id")
        val bgmId: Long?
)
