/*
 * Hosts an optional placeholder image with a looping PAG animation stacked on top. A loaded
 * PAGFile reaches addEffect through loadListener, which moves the work onto the main thread first.
 * Detaching removes every child except the placeholder, so the placeholder survives reattachment.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.children
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import pag.PagCacheManager
import scheduler.Schedulers
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 可已播放特效动画
 */
class DynamicEffectView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

	private var pagView: PAGView? = null
	private var placeHolderView: ImageView? = null

	private val loadListener = object : PagCacheManager.PagLoadListener {
		override fun onLoadFailed() {

		}

		// Views may only be touched on the main thread, so results delivered on another thread are
		// posted there.
		override fun onLoadSuccess(pagFile: PAGFile) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				addEffect(pagFile)
			} else {
				Schedulers.mainThread().schedule { addEffect(pagFile) }
			}
		}

	}

	private fun removeEffectViews() {
		children.forEach {
			if (it != placeHolderView) {
				removeView(it)
			}
		}
	}

	/**
	 * Each call adds another full-size PAGView; bringToFront keeps it above the placeholder
	 * whatever order the children were added in.
	 */
	private fun addEffect(pag: PAGFile) {
		val pagView = PAGView(context).apply {

			layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			setComposition(pag)
			setMaxFrameRate(30f)
			// loop forever
			setRepeatCount(-1)
			// zoom to fill the view
			setScaleMode(3)
			play()
		}
		addView(pagView)
		pagView.bringToFront()
		this.pagView = pagView
	}

	private fun clearEffects() {
		removeEffectViews()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		clearEffects()
	}

	fun setPlaceHolder(@DrawableRes resId: Int) {
		setPlaceHolder(ResourceUtils.getDrawable(resId))
	}

	/**
	 * The ImageView is created and added once; later calls only swap its drawable, and a null
	 * drawable leaves it empty.
	 */
	fun setPlaceHolder(drawable: Drawable?) {
		if (placeHolderView != null) {
			placeHolderView?.setImageDrawable(drawable)
		} else {
			placeHolderView = ImageView(context).apply {
				layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				scaleType = ImageView.ScaleType.CENTER_CROP
				setImageDrawable(drawable)
			}.also {
				addView(it)
			}
		}
	}
}
