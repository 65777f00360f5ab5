/*
 * Plays a PAG animation from the app's assets in a full-screen PAGView laid over the host
 * activity's decor view. attachAndPlay builds and starts the view and registers this object on the
 * activity's lifecycle, not the fragment's. When the activity is destroyed, onDestroy stops the
 * view, removes it from its parent and clears the reference.
 */
package com.lorrenia.quasato.share.view

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.libpag.PAGFile
import org.libpag.PAGView

class PagOverlay(private val fragment: Fragment, private val pagFilePath: String) : DefaultLifecycleObserver {

    private var pagView: PAGView? = null

    private fun detachPagView() {
        pagView?.stop()
        val parent = pagView?.parent
        (parent as? ViewGroup)?.removeView(pagView)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        detachPagView()
        pagView = null
    }

    fun attachAndPlay() {
        val activity = fragment.activity ?: return
        try {
            activity.lifecycle.addObserver(this)
            val decorView = activity.window.decorView as ViewGroup
            val view = PAGView(activity).apply {
                val pagFile = PAGFile.Load(fragment.context?.assets, pagFilePath)
                // If loading returns null, the view is still added and played, with no composition
                // set.
                if (pagFile != null) {
                    composition = pagFile
                    setRepeatCount(1)
                }
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            pagView = view
            decorView.addView(view)
            pagView?.play()
        } catch (e: Exception) {
            // The overlay is optional; failures are ignored.
        }
    }
}
