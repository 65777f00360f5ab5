package com.lorrenia.recorder.recorderlib.preview.template

import android.provider.MediaStore
import com.lorrenia.quasato.feature.publish.PublishConfig

/** What the template album lists: the device's pictures, of the types the composer's album takes. */
object TemplateAlbumConfig {
    fun mediaType(): Int = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE

    fun mimeTypes(): Array<String> = PublishConfig.imageMimeTypes
}
