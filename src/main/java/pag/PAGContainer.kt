package pag

import org.libpag.PAGComposition
import org.libpag.PAGFile

/**
 * A PAG template made ready to play: a composition of the view's size ([create]) that holds the template's files
 * with the pictures put in ([addFile], by AlbumImageLoadUtil.replaceImages). The player shows [getComposition].
 */
class PAGContainer private constructor(
    private val composition: PAGComposition,
    val designWidth: Int,
    val designHeight: Int,
) {
    private val files = ArrayList<PAGFile>()

    var scaleMode: Int = 0
        private set

    fun setScaleMode(mode: Int) {
        scaleMode = mode
    }

    fun addFile(file: PAGFile) {
        files.add(file)
        composition.addLayer(file)
    }

    fun getComposition(): PAGComposition = composition

    /** Lets the files go; the container plays nothing after. */
    fun release() {
        files.clear()
    }

    companion object {
        fun create(width: Int, height: Int, designWidth: Int, designHeight: Int): PAGContainer =
            PAGContainer(PAGComposition.Make(width, height), designWidth, designHeight)
    }
}
