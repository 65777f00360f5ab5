package popup

import android.content.Context
import android.util.AttributeSet
import android.widget.PopupWindow

/** The popup window the app's popups build on. */
open class BasePopupWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : PopupWindow(context, attrs, defStyleAttr, defStyleRes)
