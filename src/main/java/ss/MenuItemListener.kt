package ss

import android.widget.ImageView

/** Told when the room menu binds its item of icon 13 among the first four, with whether it is the fourth. */
interface MenuItemListener {
    fun onMenuItemBound(icon: ImageView, isLastVisible: Boolean)
}
