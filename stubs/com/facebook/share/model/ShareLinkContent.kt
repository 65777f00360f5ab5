// Stand-in for the Facebook Android SDK's ShareLinkContent (the SDK is not on Maven Central here).
package com.facebook.share.model

import android.net.Uri

/** A link to share, with its hash tag. */
class ShareLinkContent private constructor(contentUrl: Uri?, hashtag: ShareHashtag?) : ShareContent(contentUrl, hashtag) {
    class Builder {
        private var contentUrl: Uri? = null
        private var hashtag: ShareHashtag? = null

        fun setContentUrl(contentUrl: Uri?) = apply { this.contentUrl = contentUrl }

        fun setShareHashtag(hashtag: ShareHashtag?) = apply { this.hashtag = hashtag }

        fun build() = ShareLinkContent(contentUrl, hashtag)
    }
}
