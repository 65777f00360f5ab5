/*
 * Shows a PAG animation full screen over the fragment's activity. The view is removed when
 * playback ends or when the fragment's lifecycle is destroyed, whichever comes first.
 */
package com.lorrenia.chatlib.chat.intimacy

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.shared.widget.PagNetWorkView

class IntimacyPagOverlay(
    private val fragment: Fragment,
    private val pagFilePath: String?,
) : DefaultLifecycleObserver {

    private var pagView: PagNetWorkView? = null

    // 在decorView上全屏播放pag, 播放结束或页面销毁时移除
    fun show() {
        // Nothing is shown without an activity or a file path. The observer is registered first so
        // that the destroy callback can remove the view.
        val activity = fragment.activity ?: return
        if (pagFilePath == null) return
        fragment.lifecycle.addObserver(this)
        // A failure here, such as the decor view not being a ViewGroup, is only logged and no
        // overlay appears.
        try {
            (activity.window.decorView as ViewGroup).apply {
                val pagView = PagNetWorkView(activity)
                pagView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                this@IntimacyPagOverlay.pagView = pagView
                pagView.playUrl(pagFilePath, object : PagNetWorkView.PagNetWorkInterface {
                    override fun onPlayEnd() {
                        removePagView()
                    }
                })
                addView(this@IntimacyPagOverlay.pagView)
            }
        } catch (e: Exception) {
            AppLogger.e("IntimacyPagOverlay", e)
        }
    }

    /**
     * Detaches and resets the view, then clears the reference. A second call, for example end of
     * playback followed by destroy, finds null and does nothing.
     */
    private fun removePagView() {
        (pagView?.parent as? ViewGroup)?.removeView(pagView)
        pagView?.reset()
        pagView = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        removePagView()
    }
}
