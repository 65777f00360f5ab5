/*
 * Loads PAG animation files by URL and plays them in this view, either once with start and end
 * callbacks, looped while idle, or repeatedly on a timer. Every load goes through loadPagFile,
 * which applies the composition on the main thread. Each load's subscription is tracked in a
 * lazily created composite. release, run by reset and on detach, cancels pending loads and the
 * timer, stops playback, clears the callback and hides the view.
 */
package com.lorrenia.quasato.shared.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import pag.PagFileLoader
import n71.Observable3
import q71.AndroidSchedulers as Schedulers
import r71.CompositeDisposable
import r71.Disposable
import java.util.concurrent.TimeUnit
import org.libpag.PAGFile
import org.libpag.PAGView

class PagNetWorkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PAGView(context, attrs) {
  interface PagNetWorkInterface {
    fun onPlayStart() {}

    fun onPlayEnd() {}
  }

  private var compositeDisposable: CompositeDisposable? = null

  /**
   * Kept outside the composite so it also acts as the "already scheduled" flag in
   * playUrlAfterDelay.
   */
  private var delayDisposable: Disposable? = null

  var pagNetWorkInterface: PagNetWorkInterface? = null

  private var url: String? = null

  private fun addDisposable(disposable: Disposable) {
    if (compositeDisposable == null) {
      compositeDisposable = CompositeDisposable()
    }
    compositeDisposable?.add(disposable)
  }

  /**
   * Releasing before the superclass detach cancels in-flight loads, so they cannot set a
   * composition on a detached view.
   */
  override fun onDetachedFromWindow() {
    release()
    super.onDetachedFromWindow()
  }

  fun playUrl(url: String? = null, pagNetWork: PagNetWorkInterface? = null) {
    if (url.isNullOrEmpty()) {
      return
    }
    // A null argument clears any previously set callback.
    pagNetWorkInterface = pagNetWork
    this.url = url
    loadPagFile(url) { pagFile ->
      composition = pagFile
      repeatCount = 1
      play()
      visibility = View.VISIBLE
      pagNetWork?.onPlayStart()
      // The end listener hides the view and resets progress once the single repeat finishes.
      addListener(AnimationEndCallbackListener(this, pagNetWork))
    }
  }

  /**
   * Skipped while something plays; loops forever and never triggers the start or end callbacks.
   */
  fun playUrlIfIdle(url: String?) {
    if (url.isNullOrEmpty()) {
      return
    }
    if (isPlaying) {
      return
    }
    this.url = url
    loadPagFile(url) { pagFile ->
      composition = pagFile
      repeatCount = ValueAnimator.INFINITE
      play()
      visibility = View.VISIBLE
    }
  }

  // Plays the file once right away, then reloads and plays it again every [delay] seconds.
  fun playUrlAfterDelay(url: String?, delay: Long) {
    if (url.isNullOrEmpty()) {
      return
    }
    // Only one timer may run at a time; a second call is ignored until release clears it.
    if (delayDisposable != null) {
      return
    }
    this.url = url
    // Passing no callback here sets pagNetWorkInterface to null.
    playUrl(url)
    delayDisposable = Observable3.interval(0, delay, TimeUnit.SECONDS)
      .observeOn(Schedulers.mainThread())
      .subscribe({
        loadPagFile(url) { pagFile ->
          composition = pagFile
          repeatCount = 1
          play()
          visibility = View.VISIBLE
          // This listener reads the view's callback when the animation ends, not when it was
          // added.
          addListener(ResetOnEndListener(this))
        }
      }, {}, {})
  }

  fun reset() {
    release()
  }

  private fun release() {
    disposeCompositeDisposable()
    stop()
    composition = null
    // The timer is disposed separately because it is not in the composite cleared above.
    delayDisposable?.dispose()
    delayDisposable = null
    this.pagNetWorkInterface = null
    this.visibility = View.GONE
  }

  private fun disposeCompositeDisposable() {
    if (compositeDisposable?.isDisposed != true) {
      compositeDisposable?.dispose()
    }
    compositeDisposable = null
  }

  /**
   * Load errors are swallowed by the empty handler, so a failed URL just plays nothing.
   */
  private fun loadPagFile(url: String?, before: (PAGFile) -> Unit) {
    val disposable = PagFileLoader.load(url)
      .observeOn(Schedulers.mainThread())
      .subscribe({ pagFile: PAGFile? ->
        visibility = View.VISIBLE
        before.invoke(pagFile!!)
      }, {
      })
    addDisposable(disposable)
  }

  private class AnimationEndCallbackListener(
    private val view: PagNetWorkView,
    private val listener: PagNetWorkInterface?
  ) : PAGView.PAGViewListener {
    override fun onAnimationStart(pagView: PAGView?) {
    }

    override fun onAnimationEnd(pagView: PAGView?) {
      view.stop()
      listener?.onPlayEnd()
      view.visibility = View.GONE
      // Resetting progress to 0 makes the next play start from the beginning.
      view.progress = 0.0
    }

    override fun onAnimationCancel(pagView: PAGView?) {
    }

    override fun onAnimationRepeat(pagView: PAGView?) {
    }

    override fun onAnimationUpdate(pagView: PAGView?) {
    }
  }

  private class ResetOnEndListener(
    private val view: PagNetWorkView
  ) : PAGView.PAGViewListener {
    override fun onAnimationStart(pagView: PAGView?) {
    }

    override fun onAnimationEnd(pagView: PAGView?) {
      view.stop()
      view.pagNetWorkInterface?.onPlayEnd()
      view.visibility = View.GONE
      view.progress = 0.0
    }

    override fun onAnimationCancel(pagView: PAGView?) {
    }

    override fun onAnimationRepeat(pagView: PAGView?) {
    }

    override fun onAnimationUpdate(pagView: PAGView?) {
    }
  }
}
