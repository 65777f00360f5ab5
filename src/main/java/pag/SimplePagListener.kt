package pag

import org.libpag.PAGView

/** A PAG view listener whose callbacks do nothing: callers override the ones they need. */
open class SimplePagListener : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView) {}
    override fun onAnimationEnd(view: PAGView) {}
    override fun onAnimationCancel(view: PAGView) {}
    override fun onAnimationRepeat(view: PAGView) {}
    override fun onAnimationUpdate(view: PAGView) {}
}
