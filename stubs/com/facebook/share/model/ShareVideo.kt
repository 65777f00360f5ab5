// Stand-in for the Facebook Android SDK's ShareVideo (the SDK is not on Maven Central here).
package com.facebook.share.model

import android.net.Uri

/** A video file to share, by its local uri. */
class ShareVideo private constructor(val localUrl: Uri?) {
    class Builder {
        private var localUrl: Uri? = null

        fun setLocalUrl(localUrl: Uri?) = apply { this.localUrl = localUrl }

        fun build() = ShareVideo(localUrl)
    }
}
