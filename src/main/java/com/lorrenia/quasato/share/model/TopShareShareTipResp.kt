/*
 * Extends ShareCallbackResp with a nullable Int recordId, tagged record_id.
 */
package com.lorrenia.quasato.share.model

import he.c_2

class TopShareShareTipResp : ShareCallbackResp(){
    @c_2("record_id")
    var recordId: Int? = null
}
