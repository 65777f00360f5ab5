package selection

import com.lorrenia.photoalbum.internal.model.SelectedItemCollection
import com.melodi.android.melodi.R
import mediaengine.ImageEngine

/**
 * The photo album's settings for the current pick: the engine that loads its pictures, how many
 * may be picked (one picks singly), the grid's cells and the confirm button's texts; the pick
 * itself is [selectedItemCollection], which the album's pages share.
 */
class ButtonKeyOrBuilder private constructor() {

    var imageEngine: ImageEngine = ImageEngine()

    @JvmField var maxSelectable = 9
    @JvmField var capture = false
    @JvmField var countable = false
    @JvmField var thumbnailScale = 0.5f
    @JvmField var mediaGridOption = 0
    @JvmField var themeId = 0
    @JvmField var confirmTextResId = R.string.album_confirm
    @JvmField var confirmCountTextResId = R.string.album_confirm_count
    @JvmField val selectedItemCollection = SelectedItemCollection()

    fun isSingleSelection(): Boolean = maxSelectable == 1

    companion object {
        private val spec by lazy { ButtonKeyOrBuilder() }

        @JvmStatic
        fun getInstance(): ButtonKeyOrBuilder = spec
    }
}
