package tiktok

import android.app.Activity
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.user.kit.TikTokLoginHelper

/** Shares to the TikTok app through its SDK; the answer comes back as a TikTokShareEvent. */
object ShareAppHelper {

    @JvmStatic
    fun isTikTokInstalled(): Boolean =
        TikTokOpenApiFactory.create(AppContextHolder.context())?.isAppSupportShare == true

    /**
     * Hands the file at [path] to TikTok; false when TikTok can't take it. The SDK's share request
     * carries a picture ([isImage]) or a video alike, as its media paths.
     */
    @JvmStatic
    fun shareToTikTok(activity: Activity?, path: String, isImage: Boolean): Boolean =
        TikTokLoginHelper.shareVideo(activity, arrayListOf(path))
}
