package com.lorrenia.quasato.shared.publish.utils

import android.graphics.BitmapFactory
import android.net.Uri
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import draft.DraftEntity

/** Posts made without the editor. */
object PublishUtils {

    /**
     * Makes an image post of the pictures (files) and the text for the user, and keeps it as a
     * draft waiting to be sent (state 1). A guest posts nothing. False when nothing was kept.
     */
    fun publishImages(uris: List<Uri>, text: String?, userId: String, isGuest: Boolean): Boolean {
        if (isGuest || uris.isEmpty()) return false
        val composer = DraftComposer()
        composer.type = "image"
        composer.text = text
        composer.images = uris.map { uri ->
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(uri.path, options)
            DraftComposer.ImageInfo(options.outWidth, options.outHeight, options.outMimeType, 2, uri.path)
        }
        val draft = DraftEntity()
        draft.userId = userId
        draft.state = 1
        draft.composer = composer
        return draft.save()
    }
}
