// Stands in for the album SDK's activity picker (a Matisse-like library, not served here): the caller
// sets what may be picked and how the grid looks, and forResult opens the app's album page
// (com.lorrenia.photoalbum.MatisseActivity) for a result; obtainResult reads the picked pictures back.
package album

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.lorrenia.photoalbum.MatisseActivity
import com.lorrenia.photoalbum.internal.entity.Item
import mediaengine.ImageEngine
import mediafilter.MediaFilter

/** The kinds of picture the picker lists. */
enum class MimeType(val type: String) { JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), WEBP("image/webp") }

class SelectionResults private constructor(private val activity: Activity) {

    fun choose(mimeTypes: Set<MimeType>): Creator = Creator(activity, mimeTypes)

    /** The settings of one pick, kept in [current] while the album page is open. */
    class Creator internal constructor(private val activity: Activity, val mimeTypes: Set<MimeType>) {
        var countable = false; private set
        var singleMediaType = false; private set
        var spanCount = 3; private set
        var themeId = 0; private set
        var thumbnailScale = 0.5f; private set
        val filters = mutableListOf<MediaFilter>()
        var orientation = -1; private set
        var imageEngine: ImageEngine? = null; private set
        var selectedItems: List<Item> = emptyList(); private set
        var capture = false; private set
        var maxSelectable = 1; private set

        fun countable(countable: Boolean) = apply { this.countable = countable }
        fun showSingleMediaType(single: Boolean) = apply { singleMediaType = single }
        fun spanCount(count: Int) = apply { spanCount = count }
        fun theme(themeId: Int) = apply { this.themeId = themeId }
        fun thumbnailScale(scale: Float) = apply { thumbnailScale = scale }
        fun addFilter(filter: MediaFilter) = apply { filters.add(filter) }
        fun restrictOrientation(orientation: Int) = apply { this.orientation = orientation }
        fun imageEngine(engine: ImageEngine) = apply { imageEngine = engine }
        fun selectedItems(items: List<Item>) = apply { selectedItems = items }
        fun capture(enable: Boolean) = apply { capture = enable }
        fun maxSelectable(max: Int) = apply { maxSelectable = max }

        /** Opens the album page; its result comes back to the activity under requestCode. */
        fun forResult(requestCode: Int) {
            current = this
            activity.startActivityForResult(Intent(activity, MatisseActivity::class.java), requestCode)
        }
    }

    companion object {
        /** The key the album page gives the picked pictures' uris under. */
        const val EXTRA_SELECTION = "selection"

        /** The pick the album page was last opened for. */
        @JvmStatic
        var current: Creator? = null
            private set

        @JvmStatic
        fun from(activity: Activity): SelectionResults = SelectionResults(activity)

        @JvmStatic
        fun obtainResult(extras: Bundle?): List<Uri> =
            extras?.getParcelableArrayList<Uri>(EXTRA_SELECTION).orEmpty()
    }
}
