/*
 * Declares the presenter for the screen shown before recording, tied to PreRecordView. It takes a
 * fragment, a size, a path and media info, drives prepare, seek, start, stop, reset and release,
 * and answers state queries such as playing, paused, ready and loading. All members are abstract,
 * so state and call order belong to the subclass.
 */
package au

import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaPreFragment
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.SMMediaBean

abstract class PreRecordPresenter : BasePresenter<PreRecordView>() {
    override fun getViewClass(): Class<*> {
        return PreRecordView::class.java
    }

    abstract fun setSize(width: Int, height: Int, number: Int)
    abstract fun setPath(path: String)
    abstract fun onRelease()
    /**
     * Takes the concrete RalviRaPreFragment type, not a general Fragment.
     */
    abstract fun attachFragment(fragment: RalviRaPreFragment)
    abstract fun onPrepare()
    abstract fun onReset()
    abstract fun seekTo(i: Long, time: Long)
    abstract fun getRecordInfo(): RalviRaInfo
    abstract fun onStop3()
    abstract fun onStart3()
    abstract fun setMediaInfo(mediaBean: SMMediaBean?)
    abstract fun isFinished(): Boolean
    abstract fun isPlaying(): Boolean
    abstract fun isPaused(): Boolean
    abstract fun isReady(): Boolean
    abstract fun isLoading(): Boolean
    abstract fun onPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
