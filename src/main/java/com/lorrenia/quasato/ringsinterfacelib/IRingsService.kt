package com.lorrenia.quasato.ringsinterfacelib

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.template.IProvider
import com.lorrenia.quasato.core.mvp.base.BaseFragment

/**
 * Implementations are found through ARouter by path; RingsServiceLocator looks this one up at
 * "/rings/provider". Changing that path or this parent type breaks the lookup.
 */
interface IRingsService : IProvider {
    fun setRingsPlaybackEnabled(enabled: Boolean);
    fun showRingPreview(activity: Activity,audioInfo: RingsAudioModel);

    fun isRingsEnabled(): Boolean

    fun isAudioPlaying(): Boolean;

    fun setRingsVisible(visible: Boolean)

    fun setAudioMuted(isMuted: Boolean)

    fun isDebugMode(): Boolean

    fun setDebugMode(debugMode: Boolean)

    fun openRingsPage(context: Context, targetTab: String, sourcePage: String?,params: Any?)
    fun openRingsLibrary( context: Context,sourcePage: String?)

    /**
     * 推荐铃声/音频面板
     */
    fun createRingsRecommendFragment(any: Any?,listener: RingsFragmentListener):androidx.fragment.app.c_2?
    /**
     * 铃声库面板
     */
    fun createRingsFragment(targetTab: String, page: String?,sourceName: String?):BaseFragment?

    /**
     * 铃声推荐的适配器。
     */
    fun  createRingRecommendAdapter(ringRecommendInteraction: ItemListener,pageName : String,sourceName : String) : RingRecommendAdapter<out RecyclerView.ViewHolder>?
    /**
     * Counterpart to the playback and UI setup above; callers invoke it when done with the rings
     * feature.
     */
    fun releaseRings();

    /** The ringtone clip panel for recording [recordingId] (the share page's ringtone row); [listener] hears when its audio is ready. */
    fun openRingtoneFragment(recordingId: String, listener: RingsFragmentListener): androidx.fragment.app.DialogFragment?

    /** Sets the clipped audio [audioFilePath] of [recordings] as the phone's ringtone. */
    fun applyRingtone(activity: Activity, audioFilePath: String, recordingUuid: String?, recordings: com.lorrenia.quasato.general.bean.Recordings)
}
