package com.lorrenia.chatlib.chat.component

import skin.SkinResources

/** A chat cell that draws itself in the chat's skin and on the page's background, when it has one. */
interface SkinAwareComponent {
    var skinInfo: SkinResources.SkinInfo?
    var hasPageBackground: Boolean?
}
