package gradeeffect

import io.reactivex.disposables.Disposable
import org.libpag.PAGView
import pag.PagFileLoader

/** Plays a PAG animation of the app's assets on a view; a file that can't be read leaves the view empty. */
object PagPlayer {
    fun play(assetPath: String, view: PAGView, repeatCount: Int): Disposable =
        PagFileLoader.load(view.context, assetPath).subscribe({
            view.composition = it
            view.setRepeatCount(repeatCount)
            view.play()
        }, {})
}
