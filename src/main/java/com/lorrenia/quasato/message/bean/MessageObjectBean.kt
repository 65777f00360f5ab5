/*
 * Groups an object's id, name and picture as public, nullable, mutable fields.
 */
package com.lorrenia.quasato.message.bean

data class MessageObjectBean(
    @JvmField var objectId: String?,
    @JvmField var objectName: String?,
    @JvmField var objectPic: String?
) {
}
