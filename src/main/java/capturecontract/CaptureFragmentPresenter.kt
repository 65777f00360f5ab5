/*
 * Declares everything the capture page can ask of its recording logic: permissions, camera and
 * surfaces, recording and its segments, saving, background music, props, filters, beauty, ditto
 * and group templates. The class holds no state and runs no steps. Every member but getViewClass
 * is abstract, so the implementing class decides how calls depend on each other and what order
 * they must come in.
 */
package capturecontract

import android.view.Surface
import android.view.SurfaceHolder
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.video.model.RecordFilterBean
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/**
 * The capture page's presenter (CaptureNoBgmFragment's; CaptureFragmentPresenterImpl implements it): recording,
 * its camera and surfaces, the background music, props, filters and group templates.
 */
abstract class CaptureFragmentPresenter : BasePresenter<CaptureFragmentView>() {

    /**
     * Gives BasePresenter the class object of CaptureFragmentView, the same type as its type
     * argument, so the two must be changed together.
     */
    override fun getViewClass(): Class<*> = CaptureFragmentView::class.java

    /**
     * All five arguments are nullable, so an implementation must accept a start with no saved
     * capture, no music, no group template and no source or promote id.
     */
    abstract fun initCapture(captureInfo: CaptureInfo?, bgmModel: CaptureAudioModel?, groupModel: CaptureGroupModel?, captureSource: String?, promoteId: String?)
    abstract fun initPermission(fragment: Fragment)
    abstract fun requestPermissions()
    /**
     * Takes the same three arguments as Android's permission result callback: the request code,
     * the requested permissions and the grant result of each, index for index.
     */
    abstract fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    /**
     * Nullable, so callers must handle the case where no capture info is held.
     */
    abstract fun getCaptureInfo(): CaptureInfo?
    abstract fun getRecordState(): Int
    abstract fun getRecordedDuration(): Long
    abstract fun getMinDuration(): Long
    abstract fun getMaxDuration(): Long
    abstract fun getCountdownMode(): Int
    abstract fun switchCountdownMode()
    abstract fun setRecordMode(recordMode: Int, isInit: Boolean)
    abstract fun startRecord(): Boolean
    abstract fun pauseRecord(requestGhostPicture: Boolean)
    abstract fun finishRecord(mode: Int)
    abstract fun isRecordTooShort(): Boolean
    abstract fun hasRecordedVideo(): Boolean
    abstract fun deleteLastSegment()
    abstract fun deleteSegment(num: Int)
    abstract fun selectSegment(num: Int)
    abstract fun showCameraImage(num: Int, justShowCameraImage: Boolean)
    abstract fun isMaterialSelected(num: Int): Boolean
    abstract fun hasUserPosition(): Boolean
    abstract fun loadRecommendCameraPosition(preferenceTemplateUserPosition: Boolean)
    abstract fun clearMarker()
    abstract fun takePicture()
    abstract fun saveVideoForPreview()
    abstract fun saveVideoForExport()
    abstract fun loadLatestMediaUri()
    abstract fun startPreview(surface: Surface, width: Int, height: Int)
    abstract fun updateSurface(surface: Surface, width: Int, height: Int)
    abstract fun setSurface(surface: Surface, width: Int, height: Int)
    abstract fun setSurfaceHolder(holder: SurfaceHolder)
    abstract fun pauseCamera()
    abstract fun resumeCapture()
    abstract fun detach()
    abstract fun release()
    abstract fun onViewDetached()
    abstract fun isFrontCamera(): Boolean
    abstract fun switchCamera()
    abstract fun switchFlash()
    abstract fun setSpeed(currentSpeed: Int)
    /**
     * needShowTip defaults to false. In Kotlin an override cannot declare its own default, so a
     * call through this type that leaves it out always gets false.
     */
    abstract fun setBgm(bgmModel: CaptureAudioModel?, enable: Boolean, needShowTip: Boolean = false)
    abstract fun getBgmTitle(): String?
    abstract fun startAudioPlayback()
    abstract fun stopAudioPlayback()
    abstract fun pausePlayback()
    abstract fun resumePlayback()
    abstract fun setGroupModel(groupModel: CaptureGroupModel?)
    abstract fun setTopic(topic: TopicModel)
    abstract fun loadDittoCache()
    abstract fun loadGroupCache()
    abstract fun loadProps(propsId: Long, canLoad: Boolean)
    /**
     * needSave defaults to true, and every call through this type that leaves the argument out
     * gets true, since overrides cannot change it.
     */
    abstract fun applyProps(propsId: Long, filterType: Int, filePath: String?, needSave: Boolean = true)
    abstract fun cancelPropsLoading()
    abstract fun setBeauty(beauty: RecordFilterBean)
    abstract fun setFilter(filter: RecordFilterBean)
    abstract fun downloadFilter(filter: RecordFilterBean)
    abstract fun canStartRecord(): Boolean
    abstract fun isPositionFull(): Boolean
    abstract fun reshoot()
    abstract fun getPropsId(): Long
    abstract fun initRecorder()
    abstract fun initCameraPreview()
    abstract fun restoreFilters()
    abstract fun showFilterPanel()
    abstract fun showBeautyPanel()
    abstract fun setContinueBgm(continueBgm: Boolean)
    abstract fun setDittoSurface(surface: Surface, width: Int, height: Int)
    abstract fun isDittoPreparing(): Boolean
    abstract fun releaseDitto()
}
