package com.lorrenia.quasato.shared.sticker.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.shared.sticker.util.StickerTextDefaults

/**
 * The sticker picker of the image edit page: the stickers' styles (StickerTextDefaults.drawableIcons) in a grid; a
 * tapped one goes to the listener (the page that shows the picker sets it when the picker attaches) and the picker
 * closes. The virtual character's sticker set ([show]'s flag) has no stickers of its own here: it shows the same.
 */
class MixedStickerChooseDialogFragment : DialogFragment() {

    interface OnStickerChooseListener {
        fun onMoodStickerChosen(stickerId: Int, moodUri: String)

        fun onStickerChosen(stickerId: Int)
    }

    private var listener: OnStickerChooseListener? = null

    fun setOnStickerChooseListener(listener: OnStickerChooseListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridLayout(inflater.context).apply { columnCount = 4 }
        val size = (56 * resources.displayMetrics.density).toInt()
        StickerTextDefaults.drawableIcons.forEach { (id, icon) ->
            grid.addView(ImageView(inflater.context).apply {
                setImageResource(icon)
                tag = id
                setOnClickListener {
                    listener?.onStickerChosen(id)
                    dismissAllowingStateLoss()
                }
            }, ViewGroup.LayoutParams(size, size))
        }
        return grid
    }

    companion object {
        private const val KEY_VIRTUAL = "virtual_character"

        fun show(fragmentManager: FragmentManager, virtualCharacter: Boolean) {
            MixedStickerChooseDialogFragment().apply { arguments = bundleOf(KEY_VIRTUAL to virtualCharacter) }
                .show(fragmentManager, MixedStickerChooseDialogFragment::class.java.name)
        }
    }
}
