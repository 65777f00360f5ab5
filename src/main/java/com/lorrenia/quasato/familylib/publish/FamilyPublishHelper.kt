/*
 * Turns a family image post into a DraftEntity: the user id, an optional existing draft id, and a
 * composer of type "image" holding the text, the pictures, the draft folder, the publish origin
 * and both flags.
 */
package com.lorrenia.quasato.familylib.publish

import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import draft.DraftEntity

/** Makes a family image post (its pictures, text and draft folder) into the draft that the publish service sends. */
object FamilyPublishHelper {

    @JvmStatic
    fun createRequest(model: FamilyPublishSimpleImageModel, userId: String?, saveToAlbum: Boolean, isCreatorPlan: Boolean): DraftEntity =
        DraftEntity().apply {
            this.userId = userId
            // The draft keeps its own default id unless the model names a draft to reuse.
            model.tweetDraftId?.let { id = it }
            composer = DraftComposer().apply {
                type = "image"
                text = model.descInfo
                images = model.images.map {
                    DraftComposer.ImageInfo(it.width, it.height, "image/png", it.imageType, it.originPath)
                }
                draftFolderPath = model.draftFolderPath
                publishFrom = model.publishFrom
                this.saveToAlbum = saveToAlbum
                creatorPlan = if (isCreatorPlan) 1 else 0
            }
        }
}
