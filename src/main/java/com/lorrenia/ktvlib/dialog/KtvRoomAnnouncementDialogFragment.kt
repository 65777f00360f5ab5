package com.lorrenia.ktvlib.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.AppHolder
import imageloader.ImageLoader

/**
 * The joined room's announcement, on the bulletin board's background when the room has one; [Provider] gives where
 * the announcement shows in the info bar, for the dialog to open by it.
 */
class KtvRoomAnnouncementDialogFragment : DialogFragment() {
    private var rectProvider: Provider? = null

    interface Provider {
        fun getAnchorRect(): Rect?
    }

    fun setRectProvider(provider: Provider?) {
        rectProvider = provider
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val background = ImageView(context)
        arguments?.getString(KEY_BG)?.takeIf { it.isNotEmpty() }?.let { ImageLoader.load(background, it) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(background)
            addView(TextView(context).apply { text = AppHolder.getRoomManager().getRoomBean()?.announcement })
        }
    }

    override fun onStart() {
        super.onStart()
        val rect = rectProvider?.getAnchorRect() ?: return
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            gravity = android.view.Gravity.TOP or android.view.Gravity.START
            x = rect.left
            y = rect.bottom
        }
    }

    companion object {
        private const val KEY_FROM_BOARD = "from_board"
        private const val KEY_BG = "bulletin_board_bg"

        /** [fromBoard]: opened by itself from the bulletin board (else by a tap); [bg] the board's background. */
        @JvmStatic
        fun newInstance(fromBoard: Boolean, bg: String?): KtvRoomAnnouncementDialogFragment =
            KtvRoomAnnouncementDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_FROM_BOARD, fromBoard)
                    putString(KEY_BG, bg)
                }
            }
    }
}
