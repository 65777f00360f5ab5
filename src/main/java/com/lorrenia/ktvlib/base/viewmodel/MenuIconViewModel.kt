package com.lorrenia.ktvlib.base.viewmodel

import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The room's decorations that its menu picks (the one shared instance, from the locator): a background or a bubble
 * of a [MenuIconType] kind, with its picture's address; a room message carrying such a pair sets it.
 */
class MenuIconViewModel : ViewModel() {
    private val backgroundData = MutableLiveData<Pair<Int, String?>>()
    private val bubbleData = MutableLiveData<Pair<Int, String?>>()
    private val iconChange = MutableLiveData<Pair<Int, String?>>()

    fun getBackgroundData(): LiveData<Pair<Int, String?>> = backgroundData

    fun getBubbleData(): LiveData<Pair<Int, String?>> = bubbleData

    /** A seat decoration changed (the voice room's seats draw it again). */
    fun getIconChange(): LiveData<Pair<Int, String?>> = iconChange

    fun handleMessage(msg: Message) {
        val pair = msg.obj as? Pair<*, *> ?: return
        val type = pair.first as? Int ?: return
        val url = pair.second as? String
        when (type) {
            MenuIconType.BULLETIN_BOARD_BG -> backgroundData.value = type to url
            MenuIconType.MSG_BUBBLE_BG -> bubbleData.value = type to url
            else -> iconChange.value = type to url
        }
    }
}
