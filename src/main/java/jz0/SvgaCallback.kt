package jz0

import decor.AvatarDecoration
import android.graphics.Rect
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.shared.view.R

/** The avatar decorations by id. No file lists the decorations' art, so each id above 0 shows the placeholder frame. */
object SvgaCallback {
    @JvmStatic
    fun getDecoration(id: Int?): AvatarDecoration? {
        if (id == null || id <= 0) return null
        return object : AvatarDecoration {
            override fun imageUrl() = "android.resource://${App.getContext().packageName}/${R.drawable.avatar_decoration_placeholder}"

            // The frame reaches a tenth of the avatar past each side.
            override fun insets(avatarWidth: Int, avatarHeight: Int) =
                Rect(avatarWidth / 10, avatarHeight / 10, avatarWidth / 10, avatarHeight / 10)
        }
    }
}
