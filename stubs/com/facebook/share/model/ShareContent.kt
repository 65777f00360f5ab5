// Stand-in for the Facebook Android SDK's ShareContent (the SDK is not on Maven Central here).
package com.facebook.share.model

import android.net.Uri

/** What a share dialog posts: a link and the hash tag it carries. */
abstract class ShareContent(val contentUrl: Uri?, val shareHashtag: ShareHashtag?)
