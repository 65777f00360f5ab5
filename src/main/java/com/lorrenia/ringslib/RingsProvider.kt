package com.lorrenia.ringslib

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.c_2
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.ringsinterfacelib.IRingsService
import com.lorrenia.quasato.ringsinterfacelib.ItemListener
import com.lorrenia.quasato.ringsinterfacelib.RingRecommendAdapter
import com.lorrenia.quasato.ringsinterfacelib.RingsAudioModel
import com.lorrenia.quasato.ringsinterfacelib.RingsFragmentListener

/**
 * The rings module's service, which RingsServiceLocator looks up at "/rings/provider". The module's
 * pages and panels (the rings library, the ring recommend and prepare panels, the ring preview) have
 * no file in this program: the members that would open or hand them out open and hand out nothing.
 */
@Route(path = "/rings/provider")
class RingsProvider : IRingsService {

    /** The module's settings kept on the device (the developer screen's debug switch). */
    private var prefs: SharedPreferences? = null

    private var playbackEnabled = false
    private var ringsVisible = false
    private var audioMuted = false

    override fun init(context: Context) {
        prefs = context.getSharedPreferences("rings_settings", Context.MODE_PRIVATE)
    }

    override fun setRingsPlaybackEnabled(enabled: Boolean) {
        playbackEnabled = enabled
    }

    override fun showRingPreview(activity: Activity, audioInfo: RingsAudioModel) {
    }

    /** The rings feature is on while its host shows it. */
    override fun isRingsEnabled(): Boolean = ringsVisible

    /** Rings audio plays while playback is on and not muted. */
    override fun isAudioPlaying(): Boolean = playbackEnabled && !audioMuted

    override fun setRingsVisible(visible: Boolean) {
        ringsVisible = visible
    }

    override fun setAudioMuted(isMuted: Boolean) {
        audioMuted = isMuted
    }

    override fun isDebugMode(): Boolean = prefs?.getBoolean("debug_mode", false) ?: false

    override fun setDebugMode(debugMode: Boolean) {
        prefs?.edit()?.putBoolean("debug_mode", debugMode)?.apply()
    }

    override fun openRingsPage(context: Context, targetTab: String, sourcePage: String?, params: Any?) {
    }

    override fun openRingsLibrary(context: Context, sourcePage: String?) {
    }

    override fun createRingsRecommendFragment(any: Any?, listener: RingsFragmentListener): c_2? = null

    override fun createRingsFragment(targetTab: String, page: String?, sourceName: String?): BaseFragment? = null

    override fun createRingRecommendAdapter(ringRecommendInteraction: ItemListener, pageName: String, sourceName: String): RingRecommendAdapter<out RecyclerView.ViewHolder>? = null

    override fun releaseRings() {
        playbackEnabled = false
        ringsVisible = false
    }

    /** The ringtone clip panel has no file either: no panel opens, so nothing hears [listener]. */
    override fun openRingtoneFragment(recordingId: String, listener: RingsFragmentListener): androidx.fragment.app.DialogFragment? = null

    /** Makes the clipped file the phone's ringtone (refused without the system's write-settings grant). */
    override fun applyRingtone(activity: Activity, audioFilePath: String, recordingUuid: String?, recordings: com.lorrenia.quasato.general.bean.Recordings) {
        runCatching {
            android.media.RingtoneManager.setActualDefaultRingtoneUri(activity, android.media.RingtoneManager.TYPE_RINGTONE,
                android.net.Uri.fromFile(java.io.File(audioFilePath)))
        }
    }
}
