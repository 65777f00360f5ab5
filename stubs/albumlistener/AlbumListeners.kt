// Stands in for the album SDK's result listeners (a Matisse-like library, not served here): the picked
// items' addresses and paths, and each item checked or unchecked on the grid.
package albumlistener

import android.net.Uri

/** Gets the picked items. */
open class AlbumResultListener {
    var uris: List<Uri> = emptyList()
        private set
    var paths: List<String> = emptyList()
        private set

    open fun onResult(uris: List<Uri>, paths: List<String>) {
        this.uris = uris
        this.paths = paths
    }
}

/** Gets each check on the grid. */
open class AlbumCheckListener {
    var checkedCount = 0
        private set

    open fun onCheck(path: String?, checked: Boolean) {
        checkedCount += if (checked) 1 else -1
    }
}
