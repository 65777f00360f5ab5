/*
 * Shares to WhatsApp with text built from title, content and link, choosing one media path in a
 * fixed order of priority. It then logs the hash tag and the WhatsApp share type.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import android.text.TextUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.growth.purse.PurseTaskManager
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareType

/**
 * Whatsapp分享渠道调用
 */

class WhatsappShareListener(
    private val shareParams: ShareParams,
    private val activity: Activity
) : ShareItemProvider.ShareItemFactory.ShareResultCallback {

    override fun onResult(resultShareLink: String) {
        shareParams.link = resultShareLink
        // Title and content are each followed by a newline when present, and the link ends the
        // text, so all three give "T\nC\nL".
        val text = StringBuilder()
        shareParams.title?.let {
            text.append(it)
            text.append("\n")
        }
        shareParams.content?.let {
            text.append(it)
            text.append("\n")
        }
        shareParams.link?.let {
            text.append(it)
        }
        val extra = shareParams.extra
        // Local file paths under "extra_key_files_path" in the extras take first place; when
        // present, every listed image is sent with the text.
        val imagePaths = extra?.getStringArrayList("extra_key_files_path")
        if (!imagePaths.isEmptyOrNull()) {
            ShareLinks.shareImagesToWhatsApp(activity, text.toString(), imagePaths!!.toList())
        } else if (shareParams.isWithApk && ApkInstallHelper.isInstalling && PurseTaskManager.isRegionAllowed()) {
            ShareLinks.shareFileToWhatsApp(activity, text.toString(), shareParams.imageUrl)
        } else if (!TextUtils.isEmpty(shareParams.coverUrl)) {
            ShareLinks.shareImageWithTextToWhatsApp(activity, text.toString(), shareParams.coverUrl!!)
        } else if (!TextUtils.isEmpty(shareParams.imageUrl)) {
            ShareLinks.shareImageWithTextToWhatsApp(activity, text.toString(), shareParams.imageUrl!!)
        } else {
            ShareLinks.shareTextToWhatsApp(activity, text.toString())
        }
        // Unlike the Facebook listener, this logs the whole hash tag, spaces included.
        if (!TextUtils.isEmpty(shareParams.hashTag)) {
            ShareItemProvider.logHashTag(shareParams.hashTag!!)
        }
        ShareItemProvider.logShareType(ShareType.TYPE_WHATSAPP.type)
    }
}
