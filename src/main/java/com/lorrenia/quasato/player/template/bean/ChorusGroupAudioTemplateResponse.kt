/*
 * A response whose read-only items list, keyed "items", holds chorus group audio template beans.
 */
package com.lorrenia.quasato.player.template.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.ChorusGroupAudioTemplateBean
import he.c_2

class ChorusGroupAudioTemplateResponse : BaseResponse() {

    @c_2("items")
    var items: List<ChorusGroupAudioTemplateBean>? = null
        private set

}
