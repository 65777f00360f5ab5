// Stand-in for the Facebook Android SDK's ShareVideoContent (the SDK is not on Maven Central here).
package com.facebook.share.model

/** A video to share. */
class ShareVideoContent private constructor(val video: ShareVideo?) : ShareContent(null, null) {
    class Builder {
        private var video: ShareVideo? = null

        fun setVideo(video: ShareVideo?) = apply { this.video = video }

        fun build() = ShareVideoContent(video)
    }
}
