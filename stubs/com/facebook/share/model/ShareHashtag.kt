// Stand-in for the Facebook Android SDK's ShareHashtag (the SDK is not on Maven Central here).
package com.facebook.share.model

/** A hash tag that a share carries, like "#Melodi". */
class ShareHashtag private constructor(val hashtag: String?) {
    class Builder {
        private var hashtag: String? = null

        fun setHashtag(hashtag: String?) = apply { this.hashtag = hashtag }

        fun build() = ShareHashtag(hashtag)
    }
}
