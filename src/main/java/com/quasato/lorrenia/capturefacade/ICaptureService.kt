/*
 * Declares the capture module's entry points and extends ARouter's IProvider so other modules can
 * look it up through the router. It covers factories for the BGM, volume, template, URL-list,
 * props and edit dialogs and fragments, plus capture drafts stored and looked up by Long ids. It
 * also covers video checks and synthesis calls that return a CaptureComposeResult and can report
 * progress through an optional listener.
 */
package com.quasato.lorrenia.capturefacade

import android.app.Activity
import android.content.Context

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureComposeResult
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureVideoInfo
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.props.model.Props
import com.lorrenia.stvideosdk.core.common.VideoTemplateInfo

import tuple.Pair2

import callback.BgmSelectListener as AlbumImageLoadUtil
import callback.ComposeProgressListener as MvpView
import li.VolumeSettingsListener as VolumeChangeListener
import download.DownloadListener
import downloadlistener.TemplateDownloadListener as TemplateListener
import com.lorrenia.quasato.general.props.DownloadManager as PropsDownload
import captureconfig.CaptureConfig

interface ICaptureService : IProvider {

    /**
     * 创建添加bgm的dialog
     * @param curBgm 传进来是介绍已选择的bgm数据
     */
    fun createBgmSelector(bgmSongSelectListener: AlbumImageLoadUtil, curBgm: CaptureAudioModel?): DialogFragment

    /**
     * The volume is nullable, so the dialog can be created without a current level.
     */
    fun createVolumeDialog(
        captureVolumeDialogFragmentListener: VolumeChangeListener,
        volume: Int?
    ): DialogFragment

    /**
     * The config may come back null. The draft calls below take Long ids, which are nullable for
     * load and save, and report remove, restore and existence as Booleans.
     */
    fun getCaptureConfig(): CaptureConfig?
    fun loadCaptureInfo(seldaZaEntityId: Long?): CaptureInfo?
    fun saveCaptureInfo(captureInfo: CaptureInfo, entityId: Long?): Long?
    fun removeSeldaZa(seldaZaId: Long): Boolean
    /**
     * restoreSeldaZa is the only draft call here that needs a Context.
     */
    fun restoreSeldaZa(context: Context, seldaZaId: Long): Boolean
    fun hasSeldaZa(seldaZaId: Long): Boolean
    fun isVideoFileValid(videoPath: String): Boolean // 判断录制视频是否合法
    /**
     * MvpView is the imported ComposeProgressListener under an alias and is nullable, so synthesis
     * can run with no listener. synthesizeDraft and synthesizeWithBgm share this listener type and
     * result type.
     */
    fun synthesizeVideo(
        captureVideoInfo: CaptureVideoInfo,
        needDurationMs: Long,
        captureSynthesisListener: MvpView?
    ): CaptureComposeResult

    /**
     * Takes a seldaZa id in place of a CaptureVideoInfo and a required duration.
     */
    fun synthesizeDraft(
        seldaZaId: Long,
        captureSynthesisListener: MvpView?
    ): CaptureComposeResult

    fun isCaptureAvailable(): Boolean

    /**
     * Only mode, enableAlbum, isStartForResult, propsId, currentPageName and sourceName are
     * required. All other arguments, including the PlaybackController, may be null.
     */
    fun createCaptureFragment(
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
    ): BaseFragment

    fun synthesizeWithBgm(
        bgmAudioModel: CaptureAudioModel,
        outFileDir: String?,
        captureSynthesisListener: MvpView?
    ): CaptureComposeResult

    fun startPublishVideo(
        activity: Activity,
        videoPath: String,
        isVip: Boolean,
        fromPage: String,
        needDeleteFile: Boolean,
        topicModel: TopicModel?,
        desc: String?,
        publishFrom: String?
    ): Boolean

    /**
     * The group model is nullable and so is the result, so callers must handle a missing
     * VideoTemplateInfo.
     */
    fun buildTemplateInfo(
        captureGroupModel: CaptureGroupModel?,
        needUserPosition: Boolean,
        addDefaultImage: Boolean
    ): VideoTemplateInfo?

    fun createTemplateDialog(
        tplId: Long,
        tplBean: GroupTplBean?,
        listener: TemplateListener?
    ): BaseDialogFragment

    fun createEditFragment(
        desc: String?,
        selectTopic: TopicModel?,
        locationModel: LocationModel?
    ): Fragment


    /**
     * This is the only dialog factory here whose return type is nullable.
     */
    fun createUrlListDialog(
        id: String?,
        urls: MutableList<String>,
        listener: DownloadListener?
    ): BaseDialogFragment?

    fun createPropsDialog(props: Props, listener: PropsDownload.DownloadListener?): BaseDialogFragment

    /**
     * Unlike isVideoFileValid, returns a Pair2 that pairs the Boolean result with a nullable
     * String.
     */
    fun validateVideo(videoPath: String): Pair2<Boolean,String?>
}
