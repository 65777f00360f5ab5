// Stand-in for the Facebook Android SDK's Sharer (the SDK is not on Maven Central here).
package com.facebook.share

interface Sharer {
    /** A finished share: the id of the post it made, if Facebook gave one. */
    class Result(val postId: String?)
}
