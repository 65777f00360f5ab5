package com.lorrenia.quasato.trend.mixfeed.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bi0.MuteEvent
import bi0.MuteGuideEvent
import bus.EventBus
import com.lorrenia.stvideosdk.core.view.MagicRenderTarget
import io.reactivex.Observable

/**
 * The mix feed's mute state, one for the feed page and shared by its cards: the last mute event
 * posted on the app's bus, and the mute guide's event.
 */
class MixFeedMuteViewModel : ViewModel() {
    private val muteEvent = MutableLiveData<MuteEvent>()
    private val muteEvents = EventBus.getDefault().toObservable(MuteEvent::class.java).subscribe { muteEvent.postValue(it) }

    fun muteEvent(): LiveData<MuteEvent> = muteEvent

    /** The 3D render target the feed's 3D cards share, once one of them made it. */
    var renderTarget: MagicRenderTarget? = null
        private set

    fun setRenderTarget(target: MagicRenderTarget?) {
        renderTarget = target
    }

    /** [muteEvent] under the name the music square reads it by. */
    fun muteState(): LiveData<MuteEvent> = muteEvent

    /** A volume key while muted turns the feed's sound on (a mute event of type 2, a volume key). */
    fun updateMuteState() {
        if (muteEvent.value?.isMute == true) EventBus.getDefault().post(MuteEvent(false, 2))
    }

    fun guideEvent(): Observable<MuteGuideEvent> = EventBus.getDefault().toObservable(MuteGuideEvent::class.java)

    /** A card was left: the feed keeps its mute state. */
    fun onPause() {}

    /** The songs the setting guide offers to play: the feed holds no song source list. */
    fun initMusicSourceList() {}

    override fun onCleared() {
        muteEvents.dispose()
    }

    companion object {
        /** Whether the feed was unmuted from the setting guide. */
        @JvmStatic
        var isFromSettingGuide = false

        /** Whether unmuting has a song to play: no song source list is loaded. */
        @JvmStatic
        fun isPlayableSong(): Boolean = false
    }
}
