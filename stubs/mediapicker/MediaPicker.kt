// Stands in for the album SDK's picker builder (a Matisse-like library, not served here): the caller
// sets what may be picked and how the grid looks, and forResult opens the app's album page
// (com.lorrenia.photoalbum.MatisseActivity) with the settings in MediaPicker.current.
package mediapicker

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import albumlistener.AlbumCheckListener
import albumlistener.AlbumResultListener
import com.lorrenia.photoalbum.MatisseActivity
import mediaconfig.AnimConfig
import mediaconfig.CaptureStrategy
import mediaengine.ImageEngine
import mediafilter.MediaFilter

class MediaPicker private constructor(private val fragment: Fragment) {

    fun choose(mimeTypes: Set<String>): SelectionCreator = SelectionCreator(fragment, mimeTypes)

    /** The settings of one pick, as forResult hands them to the album page. */
    class SelectionCreator internal constructor(private val fragment: Fragment, val mimeTypes: Set<String>) {
        var singleMediaType = false
            private set
        val filters = mutableListOf<MediaFilter>()
        var captureStrategy: CaptureStrategy? = null
            private set
        var capture = false
            private set
        var themeId = 0
            private set
        var animConfig: AnimConfig? = null
            private set
        var countable = false
            private set
        var maxSelectable = 1
            private set
        var gridExpectedSize = 0
            private set
        var orientation = -1
            private set
        var thumbnailScale = 0.5f
            private set
        var imageEngine: ImageEngine? = null
            private set
        var resultListener: AlbumResultListener? = null
            private set
        var checkListener: AlbumCheckListener? = null
            private set

        fun showSingleMediaType(single: Boolean) = apply { singleMediaType = single }
        fun addFilter(filter: MediaFilter) = apply { filters.add(filter) }
        fun captureStrategy(strategy: CaptureStrategy) = apply { captureStrategy = strategy }
        fun capture(enable: Boolean) = apply { capture = enable }
        fun theme(themeId: Int) = apply { this.themeId = themeId }
        fun animation(config: AnimConfig) = apply { animConfig = config }
        fun countable(countable: Boolean) = apply { this.countable = countable }
        fun maxSelectable(max: Int) = apply { maxSelectable = max }
        fun gridExpectedSize(size: Int) = apply { gridExpectedSize = size }
        fun restrictOrientation(orientation: Int) = apply { this.orientation = orientation }
        fun thumbnailScale(scale: Float) = apply { thumbnailScale = scale }
        fun imageEngine(engine: ImageEngine) = apply { imageEngine = engine }

        /** Opens the album page for this pick; the listeners get what is picked. */
        fun forResult(resultListener: AlbumResultListener?, extras: Bundle?, checkListener: AlbumCheckListener?) {
            this.resultListener = resultListener
            this.checkListener = checkListener
            current = this
            val context = fragment.context ?: return
            val intent = Intent(context, MatisseActivity::class.java)
            extras?.let { intent.putExtras(it) }
            fragment.startActivity(intent)
            animConfig?.let { fragment.activity?.overridePendingTransition(it.enterAnim, it.exitAnim) }
        }
    }

    companion object {
        /** The pick the album page was last opened for. */
        @JvmStatic
        var current: SelectionCreator? = null
            private set

        @JvmStatic
        fun from(fragment: Fragment): MediaPicker = MediaPicker(fragment)
    }
}
