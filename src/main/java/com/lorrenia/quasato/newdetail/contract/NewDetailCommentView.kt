/*
 * Paged view for detail-page comments that receives a loaded native ad and each page of comment
 * replies the presenter fetches.
 */
package com.lorrenia.quasato.newdetail.contract

import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.newdetail.model.UniComment

interface NewDetailCommentView : PageView {
    fun onNativeAdLoaded(nativeAdBean: NativeAdBean)
    fun onCommentsLoaded(it: PagedResponse<UniComment>?)
}
