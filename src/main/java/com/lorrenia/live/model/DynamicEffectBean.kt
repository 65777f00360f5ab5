/*
 * Describes one gift animation and maps its download URL to a local file path under the gift
 * resource manager's base path.
 */
package com.lorrenia.live.model

import android.text.TextUtils
import com.lorrenia.live.module.gift.manager.GiftResourceManager
import he.c_2

class DynamicEffectBean {
    @c_2("gift_id")
    var giftId: Int = 0
    @c_2("is_high_gift")
    var isHighGift: Boolean = false
    @c_2("anim_url")
    var animUrl: String? = null

    // 取下载地址最后一个 "/" 之后的部分作为本地文件名
    private val animFileName: String
        get() {
            var animFileName = ""
            // A null or empty URL, or one without a slash, leaves the name empty, so
            // getLocalFilePath returns only the base path; for example x/y/anim.zip gives
            // anim.zip.
            if (!TextUtils.isEmpty(animUrl) && animUrl!!.contains("/")) {
                val lastIndex = animUrl!!.lastIndexOf("/")
                animFileName = animUrl!!.substring(lastIndex + 1)
            }
            return animFileName
        }

    fun getLocalFilePath(): String {
        return GiftResourceManager.getInstance().basePath + animFileName
    }
}
