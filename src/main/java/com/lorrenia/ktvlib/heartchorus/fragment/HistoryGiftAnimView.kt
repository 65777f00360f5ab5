package com.lorrenia.ktvlib.heartchorus.fragment

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.melodi.android.melodi.R

/**
 * The heartbeat chorus game page's pick prompt (no file held it; written from the page's calls): for [scene] "2" (the
 * partner's pick tip) or "3" (the partner picked first) it asks the user to pick the partner; Pick sends the pick
 * for that scene (the game's view model), and the page keeps one prompt, refreshed while shown.
 */
class HistoryGiftAnimView(activity: Activity, private val scene: String, private val roomId: Long) : Dialog(activity) {

    private val message = TextView(activity).apply { setPadding(48, 48, 48, 24) }

    init {
        val pick = Button(activity).apply {
            setText(R.string.heart_chorus_pick)
            setOnClickListener {
                KtvRoomManager.getViewModel(roomId, HeartbeatChorusViewModel::class.java).requestPick(scene)
                dismiss()
            }
        }
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(message)
            addView(pick)
        })
        refresh()
    }

    /** Shows the prompt's text for its scene again. */
    fun refresh() {
        message.text = ResourceUtils.getString(if (scene == "2") R.string.heart_chorus_pick_tip else R.string.heart_chorus_pick_partner)
    }
}
