/*
 * The Builder gathers the icon, text, image, badge text and button listener, and build() creates
 * the dialog. It then stacks them top to bottom, centred, in one vertical LinearLayout set as the
 * dialog's content. The constructor is private, so the builder is the only way to make one.
 * build() does not show the dialog; the caller shows the one it returns.
 */
package popup

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A reward offer: its icon and picture with a badge (the count won), a line of text and one button. */
class RewardDialog private constructor(activity: Activity) : Dialog(activity) {

    class Builder {
        private var icon: Drawable? = null
        private var content: CharSequence? = null
        private var image: Drawable? = null
        private var badgeText: CharSequence? = null
        private var buttonText: CharSequence? = null
        /**
         * The listener receives the dialog and BUTTON_POSITIVE. The click itself does not close
         * the dialog, and with no listener set the button does nothing.
         */
        private var onButton: DialogInterface.OnClickListener? = null

        /**
         * Each setter returns the builder for chaining; a value never set stays null, leaving its
         * image or text view empty but still in the layout.
         */
        fun setIcon(icon: Drawable?) = apply { this.icon = icon }
        fun setContent(content: CharSequence?) = apply { this.content = content }
        fun setImage(image: Drawable?) = apply { this.image = image }
        fun setBadgeText(text: CharSequence?) = apply { badgeText = text }
        fun setButton(text: CharSequence?, listener: DialogInterface.OnClickListener) = apply {
            buttonText = text
            onButton = listener
        }

        /**
         * The dialog exists before its layout is built so that the button's click can hand it to
         * the listener.
         */
        fun build(activity: Activity): RewardDialog = RewardDialog(activity).also { dialog ->
            val root = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // Top to bottom: icon, content text, image, badge text, button.
                addView(ImageView(activity).apply { setImageDrawable(icon) })
                addView(TextView(activity).apply { text = content })
                addView(ImageView(activity).apply { setImageDrawable(image) })
                addView(TextView(activity).apply { text = badgeText })
                addView(Button(activity).apply {
                    text = buttonText
                    setOnClickListener { onButton?.onClick(dialog, DialogInterface.BUTTON_POSITIVE) }
                })
            }
            dialog.setContentView(root)
        }
    }
}
