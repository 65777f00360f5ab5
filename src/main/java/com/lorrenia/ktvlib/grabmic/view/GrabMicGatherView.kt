package com.lorrenia.ktvlib.grabmic.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import app.ktv.event.SwitchGatherTabEvent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.viewmodel.KtvRoomViewModel
import locator.ServiceLocator

/**
 * The grab-mic init page's gather (convene) button: it shows the room's gather state while its page lives, and a press
 * asks for the gather dialog, as the grab-mic menu's gather button does. No file of the first commit holds it: written from its caller
 * (GrabMicGameInitFragment's gather container) and the room view model's gather.
 */
class GrabMicGatherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val roomViewModel by lazy { ServiceLocator.get(KtvRoomViewModel::class.java) }
    private var state = 0

    init {
        // As the grab-mic menu's gather button: the content page opens the gather dialog (on its tab while one runs).
        setOnClickListener { bus.AppHolder.post(810055, SwitchGatherTabEvent(state == 1)) }
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        roomViewModel.getPublishStatus().observe(owner) { status ->
            state = status?.getStatus() ?: 0
            setText(when (state) {
                1 -> R.string.invite_gather_convening
                2 -> R.string.invite_gather_cooling
                else -> R.string.invite_gather_status_init
            })
        }
    }
}
