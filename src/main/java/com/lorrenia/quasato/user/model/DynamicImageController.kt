package com.lorrenia.quasato.user.model

/** A user model whose picture may move: its still avatar and its animated image (either may be null). */
interface DynamicImageController {
    val avatars: String?
    val dynamicImages: String?
}
