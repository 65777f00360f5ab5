// Stand-in for Twitter Kit's TweetComposer (not on Maven Central).
package com.twitter.sdk.android.tweetcomposer

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URL

/**
 * Composes a tweet. With no Twitter app or kit here, the text, link and image go out through the
 * system's share sheet.
 */
class TweetComposer {
    class Builder(private val context: Context) {
        private var text: String? = null
        private var url: URL? = null
        private var image: Uri? = null

        fun text(text: String?) = apply { this.text = text }

        fun url(url: URL?) = apply { this.url = url }

        fun image(image: Uri?) = apply { this.image = image }

        fun show() {
            val send = Intent(Intent.ACTION_SEND)
            send.putExtra(Intent.EXTRA_TEXT, listOfNotNull(text, url?.toString()).joinToString(" "))
            if (image != null) {
                send.type = "image/*"
                send.putExtra(Intent.EXTRA_STREAM, image)
            } else {
                send.type = "text/plain"
            }
            val intent = Intent.createChooser(send, null)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
