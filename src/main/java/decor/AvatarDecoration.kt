package decor

import android.graphics.Rect

/** A frame drawn around an avatar: the image to load and how far it reaches past an avatar of the given size. */
interface AvatarDecoration {
    fun imageUrl(): String?

    fun insets(avatarWidth: Int, avatarHeight: Int): Rect?
}
