/*
 * Plays a user's entry effect from a PAG file on this view and reports its start and end to a
 * PlayStatusListener. play2 loads the file at horseSourceV2Path. On success, startPlay sets the
 * composition, shows and plays it, and schedules stopPlayback after the effect's duration; on
 * failure, the error is reported and the local files are deleted. stopPlayback hides the view and
 * disposes both subscriptions, and detaching from the window disposes them too and drops the
 * listener.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.lorrenia.live.module.gift.manager.GiftResourceManager
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.HorseInfosBean
import com.lorrenia.quasato.online.exception.UserEnterPlayFileNotExistException
import com.lorrenia.quasato.online.exception.UserEnterPlayV2Exception
import com.lorrenia.quasato.user.UserManager
import crashreport.ErrorReporter
import java.io.File
import java.util.concurrent.TimeUnit
import n71.o_2
import org.libpag.PAGFile
import org.libpag.PAGScaleMode
import pagloader.loadPagFile

class UserEnterEffectView(context: Context, attrs: AttributeSet?) : PagAnimView(context, attrs) {

    var playStatusCallBack: PlayStatusListener? = null
    private var loadDisposable: r71.b_2? = null
    private var playDisposable: r71.b_2? = null

    private var currentHorse: HorseInfosBean.HorseInfoData? = null

    init {
        // mirror the effect horizontally for right-to-left layouts
        if (ResourceUtils.isRtl()) {
            scaleX = -1f
        }
    }

    fun play2(horseInfoData: HorseInfosBean.HorseInfoData?) {
        val sourcePath = horseInfoData?.horseSourceV2Path
        // A null or empty path returns without loading anything or calling the listener.
        if (TextUtils.isEmpty(sourcePath)) {
            return
        }
        // Any earlier load is disposed before a new one takes its place in loadDisposable.
        disposeLoadDisposable()
        loadDisposable = loadPagFile(sourcePath!!)
                .P0({ pagFile ->
                    startPlay(pagFile!!, horseInfoData)
                }, {
                    reportPlayError(sourcePath, horseInfoData, it.message)
                })
    }

    private fun startPlay(pagFile: PAGFile, horseInfoData: HorseInfosBean.HorseInfoData?) {
        scaleMode = PAGScaleMode.Zoom
        // PAGFile.duration() is in microseconds, the timer runs in milliseconds
        val duration = if (pagFile.duration() > 0) {
            pagFile.duration() / 1000
        } else {
            (horseInfoData?.horsePlayTime ?: 0) * 1000L
        }
        playStatusCallBack?.onPlayStart(horseInfoData, duration)
        playDisposable = o_2.g1(duration, TimeUnit.MILLISECONDS)
                .w0(q71.a_2.a())
                .P0({
                    stopPlayback()
                }, { error ->
                    stopPlayback()
                })
        composition = pagFile
        visibility = View.VISIBLE
        play()
    }

    private fun deleteHorseFiles(horseInfoData: HorseInfosBean.HorseInfoData?) {
        if (horseInfoData == null) {
            return
        }
        // Each deletion sits in its own runCatching, so an exception from the first neither stops
        // the second nor escapes the method.
        runCatching {
            val sourcePath = horseInfoData.horseSourceV2Path
            // The null check lets sourcePath be passed to deletePath as non-null.
            if (FileUtils.isPathExist(sourcePath) && sourcePath != null) {
                FileUtils.deletePath(sourcePath)
            }
        }
        runCatching {
            val file = File(GiftResourceManager.getInstance().getSaveDir(), horseInfoData.newMovieLocalFileName)
            if (FileUtils.isFileExist(file)) {
                FileUtils.deleteFile(file)
            }
        }
    }

    private fun reportPlayError(sourcePath: String?, horseInfoData: HorseInfosBean.HorseInfoData?, message: String?) {
        // The report class depends on whether the source path exists: a missing file is reported
        // as UserEnterPlayFileNotExistException and any other load error as
        // UserEnterPlayV2Exception, both with the same context text.
        val exists = FileUtils.isPathExist(sourcePath)
        val length = FileUtils.getPathLength(sourcePath)
        val newDynamicEffectResourcePath = horseInfoData?.newDynamicEffectResourcePath
        val playUid = horseInfoData?.userModel?.userID
        val playHorseId = horseInfoData?.horse_id
        val crtUid = UserManager.getCurrentUserId()
        val text = "sourcePath:$sourcePath,length: $length, netSource:$newDynamicEffectResourcePath,playUid:$playUid,playHorseId:$playHorseId,crtUid:$crtUid,message: $message"
        if (!exists) {
            ErrorReporter.report(UserEnterPlayFileNotExistException(text))
        } else {
            ErrorReporter.report(UserEnterPlayV2Exception(text))
        }
        deleteHorseFiles(horseInfoData)
    }

    private fun disposePlayDisposable() {
        playDisposable?.dispose()
        playDisposable = null
    }

    private fun disposeLoadDisposable() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    fun stopPlayback() {
        // Only a visible view is torn down, so later calls do nothing and onPlayEnd fires at most
        // once per visible period.
        if (visibility == View.VISIBLE) {
            visibility = View.INVISIBLE
            stop()
            playStatusCallBack?.onPlayEnd(currentHorse)
            currentHorse = null
            composition = null
            disposePlayDisposable()
            disposeLoadDisposable()
        }
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    /**
     * Unlike stopPlayback, this neither hides nor stops the view and does not call onPlayEnd.
     * playStatusCallBack must be set again if the view is reattached.
     */
    private fun release() {
        disposePlayDisposable()
        disposeLoadDisposable()
        playStatusCallBack = null
        currentHorse = null
    }

    interface PlayStatusListener {
        fun onPlayStart(horseInfoData: HorseInfosBean.HorseInfoData?, duration: Long)
        fun onPlayEnd(horseInfoData: HorseInfosBean.HorseInfoData?)
    }
}
