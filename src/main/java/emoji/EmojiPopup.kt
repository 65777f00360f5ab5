package emoji

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import fy.RedDotManager

/**
 * The room's emoji panel: a sheet at the bottom of the screen with the room's emojis of one category (as last loaded,
 * [RedDotManager.emojiInfoList]); a tapped emoji goes to the listener. No file of the first commit holds it; written
 * from the seat menus' calls.
 */
class EmojiPopup(private val activity: Activity) {

    interface OnEmojiSelectListener {
        fun onItemSelect(view: View?, entity: EmojiInfoEntity?)
    }

    interface OnDismissListener : DialogInterface.OnDismissListener

    private var dialog: Dialog? = null

    val isShowing: Boolean get() = dialog?.isShowing == true

    fun show(category: Int, listener: OnEmojiSelectListener?, dismissListener: DialogInterface.OnDismissListener?) {
        dialog?.dismiss()
        val grid = GridLayout(activity).apply { columnCount = COLUMNS }
        val size = dpToPx(56f)
        RedDotManager.emojiInfoList.orEmpty().filter { it.category == category }.forEach { entity ->
            val item = ImageView(activity)
            item.contentDescription = "emoji ${entity.emojiId}"
            item.setBackgroundColor(0xFFFFE082.toInt())
            item.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(8, 8, 8, 8) }
            if (!entity.icon.isNullOrEmpty()) Glide.with(activity).load(entity.icon).into(item)
            item.setOnClickListener { listener?.onItemSelect(it, entity) }
            grid.addView(item)
        }
        dialog = Dialog(activity).apply {
            setContentView(grid)
            window?.setGravity(Gravity.BOTTOM)
            setOnDismissListener(dismissListener)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /** The popup is done with (its page is destroyed). */
    fun release() {
        dialog?.dismiss()
        dialog = null
    }

    private companion object {
        const val COLUMNS = 5
    }
}
