// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok.base

/** What a share posts. */
class MediaContent {
    var mMediaObject: VideoObject? = null
}
