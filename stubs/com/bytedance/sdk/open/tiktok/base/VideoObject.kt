// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok.base

/** The videos (file paths or content uris) a share posts. */
class VideoObject {
    var mVideoPaths: ArrayList<String>? = null
}
