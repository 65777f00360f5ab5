/*
 * Implements the capture module's service interface by handing each call to its fragments,
 * dialogs, activities, draft store or video synthesizers. The factory methods only build UI
 * objects. The draft methods read and write SeldaZa entities through SeldaZaDao and SeldaZaEntity,
 * and the entity's state field links them: synthesizeDraft sets it to 2 or 3, and hasSeldaZa
 * counts only 1 and 3. The three synthesize methods run VideoComposer or BgmSynthesizer and wrap
 * the outcome in CaptureComposeResult. They pass integer progress on to the listener as a fraction
 * of 1. The class keeps no fields of its own.
 */
package com.quasato.lorrenia.capturelib

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import bgmsynthesis.BgmSynthesisParams
import bgmsynthesis.BgmSynthesizer
import bgmsynthesis.ProgressCallback
import seldaza.CaptureDatabase
import seldaza.SeldaZaConverter
import seldaza.SeldaZaDao
import seldaza.SeldaZaEntity
import captureconfig.CaptureConfig
import callback.BgmSelectListener
import callback.ComposeProgressListener as SynthesisListener
import li.VolumeSettingsListener as VolumeChangeListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.quasato.lorrenia.capturefacade.ICaptureService
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureComposeResult
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureVideoInfo
import com.quasato.lorrenia.capturelib.capture.ui.CaptureDownloadDialog
import com.quasato.lorrenia.capturelib.capture.ui.CaptureNoBgmFragment as CaptureFragment
import com.quasato.lorrenia.capturelib.capture.ui.VolumeControlDialogFragment
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSongSelectFragmentDialog as BgmSelectDialogFragment
import com.quasato.lorrenia.capturelib.talrivia.ui.DownloadBgmAudioFragment as UrlListDialogFragment
import com.quasato.lorrenia.capturelib.talrivia.ui.PropsDownloadDialogFragment
import com.quasato.lorrenia.capturelib.previewandedit.ui.CapturePreviewActivity
import com.quasato.lorrenia.capturelib.previewandedit.ui.PublishEditExtraInfoFragment as EditPageFragment
import com.quasato.lorrenia.capturelib.trimmer.TrimmerActivity
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.CaptureComposeHelper
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.props.model.Props
import com.lorrenia.stvideosdk.core.common.VideoTemplateInfo
import download.DownloadListener
import downloadlistener.TemplateDownloadListener
import java.io.File
import com.lorrenia.quasato.general.props.DownloadManager as PropsDownload
import templateinfo.TemplateInfoBuilder
import tuple.Pair2
import versioncheck.VersionChecker
import videocompose.VideoComposeParams
import videocompose.VideoComposer
import com.lorrenia.quasato.core.toolkit.VideoUtils

/**
 * Registers the class with ARouter under this path; any lookup of the service by path depends on
 * this exact string.
 */
@Route(path = "/capture/provider")
class CaptureProvider : ICaptureService {

    /**
     * The database is opened from App.INSTANCE, so the context argument is not used. The capture
     * drafts' database is CaptureDatabase; the capture's list models are registered at the Lego
     * helper's start (LegoFactory_feature_capture).
     */
    override fun init(context: Context) {
        CaptureDatabase.getInstance()
    }

    override fun createCaptureFragment(
        mode: Int,
        enableAlbum: Boolean,
        isStartForResult: Boolean,
        propsId: Long,
        promoteId: String?,
        bgmModel: CaptureAudioModel?,
        groupModel: CaptureGroupModel?,
        currentPageName: String,
        sourceName: String,
        captureSource: String?,
        avController: PlaybackController?,
        topicModel: TopicModel?,
        desc: String?,
        publishFrom: String?
    ): BaseFragment {
        // The argument order here differs from this method's parameters. propsId follows
        // groupModel, and captureSource and promoteId move after sourceName; the capture page
        // takes no avController. Keep the mapping when editing either signature.
        return CaptureFragment.newInstance(
            mode, enableAlbum, isStartForResult, bgmModel, groupModel, propsId,
            currentPageName, sourceName, captureSource, promoteId, topicModel, desc, publishFrom
        )
    }

    override fun createEditFragment(desc: String?, selectTopic: TopicModel?, locationModel: LocationModel?): Fragment {
        // locationModel is passed by name, so it stays bound to the right parameter even if
        // create's parameter order changes.
        return EditPageFragment.create(desc, selectTopic, locationModel = locationModel)
    }

    override fun createUrlListDialog(id: String?, urls: MutableList<String>, listener: DownloadListener?): BaseDialogFragment? {
        return UrlListDialogFragment.newInstance(id, urls, listener)
    }

    override fun createTemplateDialog(
        tplId: Long,
        tplBean: GroupTplBean?,
        listener: TemplateDownloadListener?
    ): BaseDialogFragment {
        return CaptureDownloadDialog.newInstance(tplId, tplBean, listener)
    }

    override fun createPropsDialog(props: Props, listener: PropsDownload.DownloadListener?): BaseDialogFragment {
        return PropsDownloadDialogFragment.newInstance(props, listener)
    }

    override fun createBgmSelector(bgmSongSelectListener: BgmSelectListener, curBgm: CaptureAudioModel?): DialogFragment {
        return BgmSelectDialogFragment.newInstance(bgmSongSelectListener, curBgm)
    }

    override fun createVolumeDialog(captureVolumeDialogFragmentListener: VolumeChangeListener, volume: Int?): DialogFragment {
        // A null volume falls back to 50, the same value passed as the second argument; both
        // boolean flags are fixed here and not exposed to callers.
        return VolumeControlDialogFragment.newInstance(false, 50, true, volume ?: 50, captureVolumeDialogFragmentListener)
    }

    override fun saveCaptureInfo(captureInfo: CaptureInfo, entityId: Long?): Long? {
        // Delegates entirely to SeldaZaEntity.save, which decides how entityId is used, and
        // returns its Long? result unchanged.
        return SeldaZaEntity.save(captureInfo, entityId)
    }

    override fun getCaptureConfig(): CaptureConfig {
        // Returns the CaptureConfig object itself, so callers share its state with the rest of the
        // module instead of getting a copy.
        return CaptureConfig
    }

    override fun loadCaptureInfo(seldaZaEntityId: Long?): CaptureInfo? {
        // A null id and a missing row both yield null, so callers cannot tell the two cases apart.
        seldaZaEntityId ?: return null
        val seldaZaEntity = SeldaZaDao.findById(seldaZaEntityId) ?: return null
        return SeldaZaConverter.toCaptureInfo(seldaZaEntity)
    }

    override fun hasSeldaZa(seldaZaId: Long): Boolean {
        // A missing row gives false; because only states 1 and 3 count, a draft that
        // synthesizeDraft has set to 2 is no longer reported.
        val seldaZaEntity = SeldaZaDao.findById(seldaZaId) ?: return false
        // state 3 marks a failed synthesis
        return seldaZaEntity.state == 1
            || seldaZaEntity.state == 3
    }

    override fun removeSeldaZa(seldaZaId: Long): Boolean {
        val seldaZaEntity = SeldaZaDao.findById(seldaZaId) ?: return false
        // Each output file is deleted only when its path is non-null, and both go before the row;
        // if the entity delete then reports false, the files are already gone.
        seldaZaEntity.info?.videoInfo?.originVideoOutputFilePath?.let { FileUtils.delete(it) }
        seldaZaEntity.info?.videoInfo?.composedVideoOutputFilePath?.let { FileUtils.delete(it) }
        return seldaZaEntity.delete()
    }

    override fun restoreSeldaZa(context: Context, seldaZaId: Long): Boolean {
        // findById's result, which may be null, goes straight to the converter; if no CaptureInfo
        // comes back, false is returned and no activity starts.
        val captureInfo = SeldaZaConverter.toCaptureInfo(SeldaZaDao.findById(seldaZaId)) ?: return false
        val targetIntent = Intent(context, CapturePreviewActivity::class.java);
        targetIntent.putExtra("extra_capture_info", captureInfo);

        // The preview activity gets the draft under extra_capture_info; true is returned as soon
        // as the start is requested, because startActivity's outcome is not checked.
        context.startActivity(targetIntent);
        return true;
    }

    override fun buildTemplateInfo(captureGroupModel: CaptureGroupModel?, needUserPosition: Boolean, addDefaultImage: Boolean): VideoTemplateInfo {
        return TemplateInfoBuilder.build(captureGroupModel, needUserPosition, addDefaultImage);
    }

    override fun isCaptureAvailable(): Boolean {
        return VersionChecker.isUpdateRequired()
    }

    override fun validateVideo(videoPath: String): Pair2<Boolean, String?> {
        // Copies VideoUtils' pair into a Pair2, keeping the Boolean first and the optional String
        // second in the same positions.
        val pair = VideoUtils.isVideoUsable(videoPath)
        return Pair2(pair.first, pair.second)
    }

    override fun isVideoFileValid(videoPath: String): Boolean {
        return VideoUtils.isValid(videoPath)
    }

    override fun startPublishVideo(
        activity: Activity,
        videoPath: String,
        isVip: Boolean,
        fromPage: String,
        needDeleteFile: Boolean,
        topicModel: TopicModel?,
        desc: String?,
        publishFrom: String?
    ): Boolean {
        // Every argument travels as an Intent extra under a fixed string key that TrimmerActivity
        // has to read back; the method returns true once the start is requested, whatever happens
        // later.
        activity.startActivity(
            Intent(activity, TrimmerActivity::class.java).putExtra("video_path", videoPath).putExtra("is_vip", isVip)
                .putExtra("from_page", fromPage).putExtra("need_delete_file", needDeleteFile)
                .putExtra("publish_topic_model", topicModel).putExtra("describe", desc).putExtra("publish_from", publishFrom)
        )
        return true
    }

    override fun synthesizeVideo(
        captureVideoInfo: CaptureVideoInfo,
        needDurationMs: Long,
        captureSynthesisListener: SynthesisListener?
    ): CaptureComposeResult {
        val params = VideoComposeParams().apply {
            filesDir = captureVideoInfo.filesDir
            audioVocal = captureVideoInfo.audioVocal
            audioBgm = captureVideoInfo.audioBGM
            needShowLyric = captureVideoInfo.needShowLyric
            outputWidth = captureVideoInfo.outputVideoWidth
            outputHeight = captureVideoInfo.outputVideoHeight
            // Non-positive durations become -1: a needDurationMs of 0 or -5 gives -1, while 15000
            // stays 15000.
            durationMs = (if (needDurationMs <= 0) -1L else needDurationMs)
            originOutputPath = captureVideoInfo.originVideoOutputFilePath
            composedOutputPath = captureVideoInfo.composedVideoOutputFilePath
            // Both type flags are forced on here, whereas synthesizeDraft derives them from
            // businessType == 1.
            typeOne = true
            typeOneEnabled = true
            groupInfo = captureVideoInfo.groupInfo
        }
        // The composer reports integer progress, and notifySynthesisProgress divides it by 100, so
        // 45 reaches the listener as 0.45 and 100 as 1.0.
        val composeResult = VideoComposer(params).compose {
            notifySynthesisProgress(captureSynthesisListener, it)
        }
        // Success carries the composer's result along with its exception() value; failure replaces
        // the result with an empty string.
        return if (composeResult.isSuccess) {
            CaptureComposeResult(composeResult.result, true, composeResult.exception())
        } else {
            CaptureComposeResult("", false, composeResult.exception())
        }
    }

    override fun synthesizeWithBgm(
        bgmAudioModel: CaptureAudioModel,
        outFileDir: String?,
        captureSynthesisListener: SynthesisListener?
    ): CaptureComposeResult {
        val bgmSynthesisParams = BgmSynthesisParams()
        bgmSynthesisParams.bgmAudioModel = bgmAudioModel
        bgmSynthesisParams.outFileDir = outFileDir
        // BgmSynthesizer receives progress through CaptureProviderProgressCallback instead of a
        // lambda, with the same division by 100.
        val progressCallback = CaptureProviderProgressCallback(captureSynthesisListener)
        val composeResult = BgmSynthesizer(bgmSynthesisParams, progressCallback).execute()
        // The result is mapped as in synthesizeVideo: an empty string and false on failure.
        return if (composeResult.isSuccess) {
            CaptureComposeResult(composeResult.result, true, composeResult.exception())
        } else {
            CaptureComposeResult("", false, composeResult.exception())
        }
    }

    override fun synthesizeDraft(seldaZaId: Long, captureSynthesisListener: SynthesisListener?): CaptureComposeResult {
        val videoStateDraftEntity = SeldaZaDao.findById(seldaZaId)
        // A missing draft returns a failed result carrying an IllegalStateException and leaves no
        // state changed.
        videoStateDraftEntity ?: return CaptureComposeResult("",  false, IllegalStateException("Can not find draft from this draft id!"))
        val captureInfo = SeldaZaConverter.toCaptureInfo(videoStateDraftEntity)
        // captureInfo may be null, and then every field below falls back: paths and audio to null,
        // the lyric flag to false, sizes and duration to 0, and both type flags to false.
        val videoComposeParams = VideoComposeParams().apply {
            filesDir = captureInfo?.videoInfo?.filesDir
            audioVocal = captureInfo?.videoInfo?.audioVocal
            audioBgm = captureInfo?.videoInfo?.audioBGM
            needShowLyric = captureInfo?.videoInfo?.needShowLyric ?: false //为空的话就是false
            outputWidth = captureInfo?.videoInfo?.outputVideoWidth?.toInt() ?: 0
            outputHeight = captureInfo?.videoInfo?.outputVideoHeight?.toInt() ?: 0
            // Drafts whose version is newer than the default use the group's final duration and
            // get a newly created composed path under captureInfo.filesDir. Other drafts reuse the
            // stored duration and the stored composed path.
            durationMs = if (captureInfo?.videoInfo?.groupInfo?.isDraftVersionBiggerThanDefault() == true) {
                captureInfo?.videoInfo?.groupInfo?.getFinalDuration() ?: 0L
            } else {
                captureInfo?.videoInfo?.duration?.toLong() ?: 0L
            }
            originOutputPath = captureInfo?.videoInfo?.originVideoOutputFilePath
            composedOutputPath = if (captureInfo?.videoInfo?.groupInfo?.isDraftVersionBiggerThanDefault() == true) {
                CaptureInfo.createDirAndComposedVideoOutputPath(captureInfo.filesDir)
            } else {
                captureInfo?.videoInfo?.composedVideoOutputFilePath
            }
            typeOne = captureInfo?.businessType == 1
            typeOneEnabled = captureInfo?.businessType == 1
            groupInfo = captureInfo?.videoInfo?.groupInfo
        }
        // Progress goes through logAndNotifySynthesisProgress here, and the listener sees the same
        // division by 100 as in synthesizeVideo.
        val composeResult = VideoComposer(videoComposeParams).compose {
            logAndNotifySynthesisProgress(captureSynthesisListener, it)
        }
        return if (composeResult.isSuccess) {
            try {
                // Copies the file at outputFilePath(); any exception from this step is ignored, so
                // a failed copy still marks the draft 2 and returns success.
                CaptureComposeHelper.saveComposedVideo(
                    File(videoComposeParams.outputFilePath()),
                    captureInfo?.videoInfo?.sourceVideoPath,
                    captureInfo?.businessType ?: 0)
            } catch (e: Exception) {
            }
            // State 2 makes hasSeldaZa return false for this id afterwards.
            videoStateDraftEntity.state = 2
            videoStateDraftEntity.save()
            // Unlike in synthesizeVideo, the success result here is built without an exception
            // argument.
            CaptureComposeResult(composeResult.result, true)
        } else {
            // State 3 keeps the entry counted as a draft by hasSeldaZa.
            videoStateDraftEntity.state = 3
            videoStateDraftEntity.save()
            CaptureComposeResult("", false, composeResult.exception())
        }
    }

    private fun notifySynthesisProgress(listener: SynthesisListener?, progress: Int) {
        listener?.onProgress(progress / 100.0f)
        "syncSynthesis progress $progress"
    }

    private fun logAndNotifySynthesisProgress(listener: SynthesisListener?, progress: Int) {
        "syncSynthesis progress $progress"
        listener?.onProgress(progress / 100.0f)
    }

    /**
     * Adapts BgmSynthesizer's integer progress to the listener's fraction; with a null listener
     * every update does nothing.
     */
    private class CaptureProviderProgressCallback(private val listener: SynthesisListener?) : ProgressCallback {
        override fun onProgress(progress: Int) {
            listener?.onProgress(progress / 100.0f)
        }
    }
}
