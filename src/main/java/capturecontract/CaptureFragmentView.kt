/*
 * Declares the callbacks through which a capture presenter reports back to the capture page:
 * permission and camera results, surface changes, recording start, pause, progress and sections,
 * saving dialogs, music and lyrics, filters, props and template lists. Members given empty bodies
 * here are optional hooks an implementing page may skip, and the page must write every other
 * member. The interface defines no state and no call order.
 */
package capturecontract

import android.net.Uri
import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.video.model.RecordFilterBean
import com.quasato.lorrenia.capturelib.ditto.DittoBean
import template.TemplateViewModel

/** The capture page (CaptureNoBgmFragment) as its presenter, CaptureFragmentPresenterImpl, drives it. */
interface CaptureFragmentView : MvpView {
    fun showLoading(loading: Boolean)
    fun onPermissionGranted()
    fun onPermissionDenied()
    fun onMediaError(mediaExp: SMMediaException)
    fun onRecorderError(mediaExp: SMMediaException)
    fun onCameraOpenFailed()
    /**
     * It has an empty default body, so a page that ignores camera switches need not override it.
     */
    fun onCameraSwitched() {}
    fun onFlashChanged(result: Boolean, isFlashlightOn: Boolean)
    fun onSurfaceReady() {}
    fun onSurfaceSize(surface: Any?, width: Int, height: Int) {}
    fun onSwitchSurface()
    fun openPermissionSettings()
    fun onDittoPrepared(duration: Long, videoWidth: Int, videoHeight: Int)
    fun onPlaybackStarted() {}
    fun onRecordStarted(result: Boolean)
    fun onRecordPaused(result: Boolean, isTooShort: Boolean)
    fun onRecordStopped(result: Boolean, num: Int)
    fun onRecordDone(result: Boolean, isPlaying: Boolean) {}
    fun onRecordComplete(result: Boolean)
    fun onRecordTimeTooShort(recordTime: Long)
    fun onPreviewReady(result: Boolean) {}
    fun onPreviewFailed()
    fun goToPreview()
    fun onVideoSavedForExport() {}
    fun showSavingDialog()
    fun dismissSavingDialog()
    fun onProgress(progress: Long)
    fun onResidualProgressChanged(residualTimePercent: Float)
    fun onMarkerReached() {}
    fun onMaxDurationReached() {}
    fun onBgmDurationChanged(enableCut: Boolean, duration: Long)
    fun isCaptureEnabled(): Boolean
    fun updateCountDownTime(countDownTime: Int)
    fun onDeleteSectionReady()
    fun onSectionDeleted(result: Boolean, status: Int, isTooShort: Boolean)
    fun onPositionRecordDone(result: Boolean, num: Int)
    fun onUserPositionChanged(result: Boolean, num: Int)
    fun updateSegmentProgress(result: Boolean, num: Int) {}
    /**
     * templateViewModel defaults to null, so an implementation must handle a call that passes only
     * result and needShowTip.
     */
    fun onGroupTemplateLoaded(result: Boolean, needShowTip: Boolean, templateViewModel: TemplateViewModel? = null)
    fun showGhostPicture(picturePath: String)
    fun hideGhostPicture()
    /**
     * path is nullable, so the page must handle having no album thumbnail to show.
     */
    fun showAlbumThumbnail(path: Uri?)
    fun onBgmChanged(result: Boolean, enable: Boolean, needShowTip: Boolean)
    fun restoreBgm()
    fun showLyric(lyricInfo: LyricInfo, startTime: Long)
    fun hideLyric()
    fun selectFilter(filter: RecordFilterBean)
    fun onFilterClick()
    fun onBeautyClick()
    fun initDefaultFilters()
    fun onFilterLoaded(result: Boolean)
    fun onPropsApplied(result: Boolean, propsId: Long)
    /**
     * Both arguments have defaults, 0L and false, so a plain onPropsChanged() reports props id 0,
     * not coming from a mode change.
     */
    fun onPropsChanged(propsId: Long = 0L, isFromChangeMode: Boolean = false)
    fun setPropsPath(path: String?) {}
    fun clearProps() {}
    fun onPropsReady() {}
    fun onPropsDownloadFinished() {}
    fun showPropsIcon(url: String?)
    /**
     * Both list callbacks accept null as well as an empty list, so the page must handle each.
     */
    fun showDittoList(list: List<DittoBean>?)
    fun showGroupList(list: List<GroupTplBean>?)
}
