package com.lorrenia.livelib.room.dialog

import androidx.fragment.app.DialogFragment

/**
 * The live's song dialog that holds the song pages (the picker, the ordered list), as its pages ask it:
 * the ordered list's mixer button asks it to open the audio mixer. Neither the dialog's own page nor
 * the mixer has a file, so it stays abstract.
 */
abstract class LiveSongDialogFragment : DialogFragment() {
    abstract fun openAudioMixer()
}
