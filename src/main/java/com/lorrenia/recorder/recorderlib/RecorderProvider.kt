/*
 * Registers an IRecorderService implementation with ARouter at "/recorder/provider". It acts as a
 * factory and launcher for recording screens. Record creation and opening choose between the
 * interaction and classic RalviRa screens, using the interactive-record setting or the
 * new-recording-UI A/B flag. The other methods delegate directly to fixed fragments, the song
 * editor activity or PerformanceDetailInfoProvider.
 */
package com.lorrenia.recorder.recorderlib

import app.abtest.AbTestConfigs
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrenia.recorder.recorderlib.preview.ui.SongEditActivity
import com.lorrenia.recorder.recorderlib.preview.ui.SongEditBaseFragment
import com.lorrenia.recorder.recorderlib.recordpractice.fragment.PracticeRecordInteractionFragment
import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaFragment
import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaInteractionFragment
import com.lorrenia.recorderinterfacelib.IRecorderService
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.general.bean.SMMediaBean
import performance.PerformanceDetailInfoProvider
import settings.RecordSettings

@Route(path = "/recorder/provider")
class RecorderProvider : IRecorderService {
    /**
     * ServiceKey is a fixed constant that does not depend on context or state.
     */
    override fun getServiceKey(): String = "x"
    /**
     * Nothing is prepared here, so every method below works without init having been called.
     */
    override fun init(context: Context?) {

    }

    override fun createRecordFragment(ralviRaMode: String?, mediaBean: SMMediaBean?, avController: PlaybackController?, propsId: Long, page: String?, source: String?, captureSource: String?): BaseFragment {
        // Either the setting or the A/B flag selects the interaction UI. openRalviRa checks the
        // same pair in reverse order, so both must change together to stay consistent.
        return if (RecordSettings.getInstance().isInteractiveRecordEnabled() || AbTestConfigs.isNewRecordingUi()) {
            RalviRaInteractionFragment.newInstance(ralviRaMode, mediaBean, avController, propsId, page, source, captureSource)
        } else {
            RalviRaFragment.newInstance(ralviRaMode, mediaBean, avController, propsId, page, source, captureSource)
        }
    }

    override fun createPracticeFragment(mediaBean: SMMediaBean?, page: String?, source: String?, captureSource: String?, borderHeight: Int, isImmersive: Boolean): BaseFragment {
        // The practice screen is always the interaction fragment, whatever the setting or A/B flag
        // says. Its first argument is passed as an empty string.
        return PracticeRecordInteractionFragment.newInstance("", mediaBean,page, source,captureSource, borderHeight,isImmersive)
    }

    override fun openSongEditor(context: Context, ralviRaInfo: RalviRaInfo) {
        SongEditActivity.Companion.start(context, ralviRaInfo)
    }

    override fun resetRecordingState(performanceId: Long) {
        // Recording state is cleared per performance id through PerformanceDetailInfoProvider
        // only.
        PerformanceDetailInfoProvider.reset(performanceId)
    }

    override fun createSongEditFragment(info: RalviRaInfo, fromDraft: Boolean): BaseFragment {
        return SongEditBaseFragment.newInstance(info, fromDraft)
    }

    override fun openRalviRa(songId: String?, source: String, joinType: Int) {
        // This is the same either-flag test as createRecordFragment; swapping the operands changes
        // only which check is evaluated first.
        if (AbTestConfigs.isNewRecordingUi() || RecordSettings.getInstance().isInteractiveRecordEnabled()) {
            RalviRaInteractionFragment.open(songId, source, joinType)
        } else {
            RalviRaFragment.open(songId,source,joinType)
        }
    }
}
