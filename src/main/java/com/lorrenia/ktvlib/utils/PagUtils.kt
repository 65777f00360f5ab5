package com.lorrenia.ktvlib.utils

import android.content.Context
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorrenia.ktvlib.common.bean.PagNotifyAnim
import com.lorrenia.live.widget.pag.PagAnimView
import io.reactivex.Observable
import org.libpag.PAGFile
import org.libpag.PAGView
import rx.RxSchedulers

/**
 * The game pages' PAG animations (no file held it: written from the grab-mic play page's calls): files from the app's
 * assets, read off the main thread, and laid over a container where an animation says.
 */
object PagUtils {

    /** The asset [path]'s PAG file; nothing (no item, no error) when the assets lack it. */
    @JvmStatic
    fun loadPag(context: Context, path: String): Observable<PAGFile> = Observable.create<PAGFile> { emitter ->
        PAGFile.Load(context.assets, path)?.let { emitter.onNext(it) }
        emitter.onComplete()
    }.compose(RxSchedulers.ioToMain())

    /** All of [paths]' PAG files in their order; nothing when one is missing. */
    @JvmStatic
    fun loadPags(context: Context, paths: List<String>): Observable<List<PAGFile>> = Observable.create<List<PAGFile>> { emitter ->
        val files = paths.mapNotNull { PAGFile.Load(context.assets, it) }
        if (files.size == paths.size) emitter.onNext(files)
        emitter.onComplete()
    }.compose(RxSchedulers.ioToMain())

    /** [file]'s size at [width] wide, its sides in proportion. */
    @JvmStatic
    fun getScaledSize(width: Int, file: PAGFile): Size =
        Size(width, if (file.width() > 0) file.height() * width / file.width() else 0)

    /**
     * Lays [anim] over [container] at its place and plays it: its text goes into the file's first text layer, and an
     * animation that doesn't repeat leaves the container when it ends. The animation's view, or null without a
     * container or file.
     */
    @JvmStatic
    fun addAnimView(container: ViewGroup?, anim: PagNotifyAnim): View? {
        container ?: return null
        val file = anim.pagFile ?: return null
        anim.replaceText?.let { text ->
            file.replaceText(0, file.getTextData(0).also {
                it.text = text
                it.fauxBold = anim.textBold
                if (anim.textSize > 0) it.fontSize = anim.textSize
                if (anim.textColor != 0) it.fillColor = anim.textColor
            })
        }
        val view = PagAnimView(container.context)
        view.composition = file
        view.repeatCount = if (anim.needAnimRepeat) 0 else 1
        if (anim.currentTime > 0 && file.duration() > 0) view.progress = anim.currentTime.toDouble() / file.duration()
        view.scaleX = anim.scale
        view.scaleY = anim.scale
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .also { it.setMargins(anim.positionX, anim.positionY, 0, 0) }
        if (!anim.needAnimRepeat) {
            view.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationStart(view: PAGView) {}
                override fun onAnimationEnd(view: PAGView) {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
                override fun onAnimationCancel(view: PAGView) {}
                override fun onAnimationRepeat(view: PAGView) {}
                override fun onAnimationUpdate(view: PAGView) {}
            })
        }
        container.addView(view)
        view.play()
        return view
    }
}
