package com.lorrenia.quasato.quarorix.composer.base

import android.os.Parcelable

/**
 * Parcelable so attachments can be passed in a Bundle. Subclasses report their kind through
 * getType.
 */
abstract class ComposerAttachment : Parcelable {

    companion object

    abstract fun getType(): Int
}
