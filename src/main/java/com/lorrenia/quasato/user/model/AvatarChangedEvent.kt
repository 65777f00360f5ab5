package com.lorrenia.quasato.user.model

/** Posted when the signed-in user's avatar changes; [path] is the new image (a file path or URL). */
class AvatarChangedEvent {
    @JvmField
    var path: String? = null
}
