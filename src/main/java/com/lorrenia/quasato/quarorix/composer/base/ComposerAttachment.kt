package com.lorrenia.quasato.quarorix.composer.base

import android.os.Parcelable

/**
 * Parcelable so attachments can be passed in a Bundle. Subclasses report their kind through
 * getType, which some of them write as getAttachmentType: each answers the other.
 */
abstract class ComposerAttachment : Parcelable {

    open fun getType(): Int = getAttachmentType()

    open fun getAttachmentType(): Int = getType()

    companion object
}
