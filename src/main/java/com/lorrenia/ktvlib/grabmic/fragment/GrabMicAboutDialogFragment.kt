package com.lorrenia.ktvlib.grabmic.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.lorrenia.ktvlib.R
import dialogs.DialogUtils

/** The grab-mic game's rules (no file held it: the game's content page and its settings menu open it). */
class GrabMicAboutDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = DialogUtils.createDialog(
        requireContext(), getString(R.string.grab_mic_rules), getString(R.string.grab_mic_rules_text),
        getString(android.R.string.ok), true
    )

    companion object {
        @JvmStatic
        fun newInstance() = GrabMicAboutDialogFragment()
    }
}
