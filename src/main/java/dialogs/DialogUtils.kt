package dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

/**
 * The app's alert dialogs made in one call: a title (none when empty), a message, a positive button
 * and, when given, a negative one. create* returns the dialog unshown; show* shows it too. A button
 * without a listener closes the dialog.
 */
object DialogUtils {
    private val dismiss = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

    @JvmStatic
    @JvmOverloads
    fun createAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener? = null,
        negative: CharSequence? = null, negativeListener: DialogInterface.OnClickListener? = null,
        cancelable: Boolean = true
    ): SMAlertDialog {
        val builder = SMAlertDialog.Builder(requireNotNull(context) { "a dialog needs a context" })
            .setTitleText(title ?: "")
            .setMessageText(message ?: "")
            .setPositiveButtonText(positive, positiveListener ?: dismiss)
            .setCancelable2(cancelable)
        if (!negative.isNullOrEmpty()) builder.setNegativeButtonText(negative, negativeListener ?: dismiss)
        return builder.build()
    }

    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?, cancelable: Boolean
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, null, null, null, cancelable)

    /** The positive button's listener as a trailing lambda. */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: (DialogInterface, Int) -> Unit
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, DialogInterface.OnClickListener(positiveListener))

    /** An alert that shows a view of its own in place of a message (the friendship decoration's buy or use confirmation). */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: CharSequence?, view: View, positiveContent: CharSequence?,
        positiveClick: (DialogInterface, Int) -> Unit, negativeContent: CharSequence?,
        negativeClick: (DialogInterface, Int) -> Unit, cancelable: Boolean
    ): SMAlertDialog {
        val builder = SMAlertDialog.Builder(requireNotNull(context) { "a dialog needs a context" })
            .setTitleText(title ?: "")
            .setContentView(view)
            .setPositiveButtonText(positiveContent, DialogInterface.OnClickListener(positiveClick))
            .setNegativeButtonText(negativeContent, DialogInterface.OnClickListener(negativeClick))
            .setCancelable2(cancelable)
        return builder.build()
    }

    /** createAlertDialog under the name the family report page calls. */
    @JvmStatic
    fun buildAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: (DialogInterface, Int) -> Unit
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener)

    /** The same with whether a tap outside closes it, and the positive button's listener as a trailing lambda. */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?, cancelable: Boolean,
        positiveListener: (DialogInterface, Int) -> Unit
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, DialogInterface.OnClickListener(positiveListener), cancelable = cancelable)

    /** Two buttons, the negative one's listener as a trailing lambda. */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?,
        negativeListener: (DialogInterface, Int) -> Unit
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, DialogInterface.OnClickListener(negativeListener))

    /** Two buttons, and a listener told when the dialog closes whichever way. */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?,
        negativeListener: DialogInterface.OnClickListener?, dismissListener: DialogInterface.OnDismissListener
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener).also {
        it.setOnDismissListener(dismissListener)
    }

    /** Two buttons, and [onShowListener] told once the dialog shows (the heartbeat match's pay prompt then puts the price's icon in its message). */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?,
        negativeListener: DialogInterface.OnClickListener?, dismissListener: DialogInterface.OnDismissListener?,
        onShowListener: (SMAlertDialog?) -> Unit
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener).also { dialog ->
        dismissListener?.let { dialog.setOnDismissListener(it) }
        dialog.setOnShowListener { onShowListener(dialog) }
    }

    /** Two buttons, right the positive and left the negative, shown at once. */
    @JvmStatic
    fun buildDialog(
        mContext: Context?, title: CharSequence?, messageContent: CharSequence?, rightText: CharSequence?,
        rightClick: (DialogInterface, Int) -> Unit, leftText: CharSequence?, leftClick: (DialogInterface, Int) -> Unit
    ): SMAlertDialog? {
        if (mContext == null) return null
        return createAlertDialog(mContext, title, messageContent, rightText, DialogInterface.OnClickListener(rightClick), leftText,
            DialogInterface.OnClickListener(leftClick)).also { it.show() }
    }

    /** Two buttons, unshown: the caller shows it. */
    @JvmStatic
    fun showTwoButtonDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?, negativeListener: DialogInterface.OnClickListener?
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener)

    /** A title over [contentView] and two buttons, unshown: the caller shows it. */
    @JvmStatic
    fun showCustomDialog(
        context: Context?, title: CharSequence?, contentView: View, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?,
        negativeListener: DialogInterface.OnClickListener?, cancelable: Boolean
    ): SMAlertDialog = SMAlertDialog.Builder(requireNotNull(context) { "a dialog needs a context" })
        .setTitleText(title ?: "")
        .setCustomView(contentView)
        .setPositiveButtonText(positive, positiveListener ?: dismiss)
        .setNegativeButtonText(negative, negativeListener ?: dismiss)
        .setCancelable2(cancelable)
        .build()

    @JvmStatic
    @JvmOverloads
    fun createConfirmDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener? = null,
        negative: CharSequence? = null, negativeListener: DialogInterface.OnClickListener? = null
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener)

    @JvmStatic
    @JvmOverloads
    fun createDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener? = null,
        negative: CharSequence? = null, negativeListener: DialogInterface.OnClickListener? = null
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener)

    /** createDialog with a listener for its cancel (back or a tap outside). */
    @JvmStatic
    fun createDialogWithCancel(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?,
        negativeListener: DialogInterface.OnClickListener?, onCancel: DialogInterface.OnCancelListener?
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener)
        .apply { setOnCancelListener(onCancel) }

    @JvmStatic
    fun createDialog(context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?, cancelable: Boolean): SMAlertDialog =
        createAlertDialog(context, title, message, positive, cancelable)

    /** createDialog under the name the task page calls, with a dismiss listener ([onDismiss]). */
    @JvmStatic
    fun createCustomDialog(context: Context?, contentView: View, cancelable: Boolean, onDismiss: DialogInterface.OnDismissListener? = null): SMAlertDialog =
        createDialog(context, contentView, cancelable).apply { setOnDismissListener(onDismiss) }

    /** A dialog that shows [contentView] as its whole body; [cancelable]: back closes it. */
    @JvmStatic
    fun createDialog(context: Context?, contentView: View, cancelable: Boolean): SMAlertDialog =
        SMAlertDialog.Builder(requireNotNull(context) { "a dialog needs a context" })
            .setContentView2(contentView)
            .setCancelable2(cancelable)
            .build()

    /**
     * A list of [items] to pick one from, unshown: [listener] gets the picked index (the dialog
     * closes first); [cancelListener] runs when it is closed without a pick. No context gives none.
     */
    @JvmStatic
    @JvmOverloads
    fun createListDialog(
        context: Context?, title: CharSequence?, items: Array<out String?>,
        listener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnCancelListener? = null
    ): SMAlertDialog? {
        if (context == null) return null
        val builder = SMAlertDialog.Builder(context)
            .setTitleText(title ?: "")
            .setItems(items, listener)
        if (cancelListener != null) builder.setOnCancelListener(cancelListener)
        return builder.build()
    }

    /** A purchase that failed, unshown for the caller to show: try it again ([positiveListener]) or not ([negativeListener]). */
    @JvmStatic
    fun showConfirmDialog(
        context: Context, positiveListener: DialogInterface.OnClickListener?, negativeListener: DialogInterface.OnClickListener?
    ): SMAlertDialog = createAlertDialog(
        context, null, context.getString(com.melodi.android.melodi.R.string.purchase_failed_retry),
        context.getString(com.melodi.android.melodi.R.string.retry), positiveListener,
        context.getString(com.melodi.android.melodi.R.string.cancel), negativeListener
    )

    /** [showConfirm] as the rank pages call it. */
    @JvmStatic
    fun showAlert(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?, negativeListener: DialogInterface.OnClickListener?
    ): SMAlertDialog? = showConfirm(context, title, message, positive, positiveListener, negative, negativeListener, null)

    /** The two-button confirm, unshown for the caller to show; [dismissListener] hears it close. No context gives none. */
    @JvmStatic
    fun showConfirm(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?,
        negativeListener: DialogInterface.OnClickListener?, dismissListener: DialogInterface.OnDismissListener?
    ): SMAlertDialog? = context?.let {
        createAlertDialog(it, title, message, positive, positiveListener, negative, negativeListener)
            .apply { dismissListener?.let { l -> setOnDismissListener(l) } }
    }

    @JvmStatic
    @JvmOverloads
    fun showAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener? = null,
        negative: CharSequence? = null, negativeListener: DialogInterface.OnClickListener? = null
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener).also { it.show() }

    /** [contentView] as the body of a dialog that is shown at once; [dismissListener] hears it close. */
    @JvmStatic
    fun showDialog(
        context: Context?, contentView: View, cancelable: Boolean, dismissListener: DialogInterface.OnDismissListener?
    ): SMAlertDialog = createDialog(context, contentView, cancelable).also { dialog ->
        dismissListener?.let { dialog.setOnDismissListener(it) }
        dialog.show()
    }

    @JvmStatic
    @JvmOverloads
    fun showDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener? = null,
        negative: CharSequence? = null, negativeListener: DialogInterface.OnClickListener? = null
    ): SMAlertDialog = showAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener)

    /**
     * The two-button dialog unshown, for the caller to show: [dismissListener] runs when it closes
     * and [cancelable] says whether back closes it.
     */
    @JvmStatic
    @JvmOverloads
    fun showAlertDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?,
        negativeListener: DialogInterface.OnClickListener?, dismissListener: DialogInterface.OnDismissListener?,
        cancelable: Boolean = true
    ): SMAlertDialog = createAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener, cancelable)
        .also { if (dismissListener != null) it.setOnDismissListener(dismissListener) }

    @JvmStatic
    fun showDialog(
        context: Context?, title: CharSequence?, message: CharSequence?, positive: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?, negative: CharSequence?,
        negativeListener: DialogInterface.OnClickListener?, dismissListener: DialogInterface.OnDismissListener?,
        cancelable: Boolean = true
    ): SMAlertDialog = showAlertDialog(context, title, message, positive, positiveListener, negative, negativeListener, dismissListener, cancelable)

    /** The forms the room's user card calls: each dialog unshown, for the caller to show. */
    @JvmStatic
    fun showListDialog(context: Context?, title: CharSequence?, items: Array<out String?>, listener: DialogInterface.OnClickListener?): SMAlertDialog? =
        createListDialog(context, title, items, listener)

    @JvmStatic
    fun showCustomDialog(context: Context?, contentView: View, cancelable: Boolean): SMAlertDialog = createDialog(context, contentView, cancelable)
}
