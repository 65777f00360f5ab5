package magnet

import com.lorrenia.quasato.shared.view.floatingview.FloatingManagerView

/**
 * What a floating view (FloatingManagerView) reports to its owner: drag start, attach and detach, a
 * touch outside it, the finger's lift, a press, a click, and its removal (dropped on the delete area
 * or removed by its owner, with whether the player stops and the removal's mode).
 */
interface MagnetViewListener {
    fun onDragStart(view: FloatingManagerView)

    fun onAttached(view: FloatingManagerView)

    fun onDetached(view: FloatingManagerView)

    fun onTouchOutside(view: FloatingManagerView)

    fun onTouchUp(view: FloatingManagerView)

    fun onMagnetPressed(view: FloatingManagerView)

    fun onClick(view: FloatingManagerView)

    fun onRemove(view: FloatingManagerView, stopPlayer: Boolean, removeMode: String)
}
