/*
 * Builds copy text from the share parameters and the final link, stores it under
 * ShareConstants.keyShare through ResourceUtils, and shows a copy toast.
 */
package com.lorrenia.quasato.share

import android.text.TextUtils
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.share.model.ShareParams

class CopyLinkListener(
    private val shareParams: ShareParams
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        // The title part is the content alone when the title is empty; otherwise it is the title,
        // then a newline and the content if there is any, so title "A" and content "B" give
        // "A\nB".
        val title: String? = if (shareParams.title.isNullOrEmpty()) shareParams.content else {
            val content = if (shareParams.content.isNullOrEmpty()) "" else "\n${shareParams.content}"
            "${shareParams.title}$content"
        }
        // When the result link is empty, nothing is stored and no toast appears. Otherwise the
        // stored text is the link alone, or the title part, a newline, then the link.
        if (!TextUtils.isEmpty(shareParams.link)) {
            if (title.isNullOrEmpty()) {
                ResourceUtils.putString(ShareConstants.keyShare, String.format("%s", shareParams.link))
            } else {
                ResourceUtils.putString(ShareConstants.keyShare, String.format("%s\n%s", title, shareParams.link))
            }
            ToastUtils.showShort(ResourceUtils.getString(R.string.tip_copy_link))
        }
    }
}
