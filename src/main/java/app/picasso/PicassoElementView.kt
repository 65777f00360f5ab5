/*
 * A square text editor drawn over a chosen background image or colour, whose contents can be
 * captured as a JPEG file. The editor starts hidden. Setting a background shows it and brings back
 * any stashed text, while clear hides it, stashes the text and drops the background. Edits are
 * limited in two ways: an input filter rejects changes that would exceed 30 laid-out lines, and a
 * watcher shrinks the font and warns once when the text overflows the visible height.
 */
package app.picasso

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.DynamicLayout
import android.text.Editable
import android.text.InputFilter
import android.text.Layout
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.quarorix.composer.creation.CreationAttachment
import composer.ComposerView
import keyboard.KeyboardUtils
import image.ImageSaver
import java.io.File
import vl0.o_2
import analytics.AnalyticsTracker
import account.AccountManager2

class PicassoElementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ComposerView<CreationAttachment> {

    fun getType() = 3

    private val edTxtBig: EditText by bindView(R.id.writing_edit_txt_view)

    /**
     * Both background setters set this flag and clear resets it; prepareCroppedPath returns null
     * while it is false.
     */
    private var hasBackground = false
    private var textChangeListener: TextChangeListener? = null
    override fun onViewAttached() {
        this.visibility = View.GONE
        // The side length is a third of the screen width less four 16dp gaps, then doubled. For
        // example, at 1080px wide with 16dp = 48px, this gives (1080 - 192) / 3 * 2 = 592.
        editHeight = ((ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(16) * 4f) / 3f * 2.0f).toInt()
        (edTxtBig.layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            width = editHeight
            height = editHeight
            edTxtBig.layoutParams = this
        }

        edTxtBig.minHeight = editHeight
        edTxtBig.maxHeight = editHeight
        // Any filters set on the editor before this point are replaced, so only the line limit
        // applies.
        edTxtBig.filters = arrayOf(lineLimitFilter)
        edTxtBig.addTextChangedListener(object : TextWatcher {

            // Limits the overflow toast to once per crossing of the limit; the flag rearms when
            // the text fits again.
            private var limitReached = false

            override fun afterTextChanged(s: Editable?) {
                // The font starts at 24dp and shrinks 1dp per 10 characters, with a floor of 14dp.
                // For example, 35 characters give 21dp, and 100 or more give 14dp.
                edTxtBig.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (24 - (s?.length
                        ?: 0) / 10).toFloat().coerceAtLeast(14f))
                textChangeListener?.onTextChange(s?.toString())

                val lineCount = edTxtBig.lineCount
                // Counts how many lines of font height plus extra spacing fit in maxHeight,
                // truncated toward zero.
                val maxLines = (edTxtBig.maxHeight / (edTxtBig.paint.fontMetrics.bottom - edTxtBig.paint.fontMetrics.top + edTxtBig.lineSpacingExtra)).toInt()
                if (lineCount > maxLines) {
                    if (!limitReached) {
                        val toast = ResourceUtils.getString(R.string.picasso_reached_the_limit_lines)
                        ToastUtils.showShortCentered(toast)
                    }
                    limitReached = true
                } else {
                    limitReached = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun bindAttachment(attachment: CreationAttachment?) {
        visibility = if (attachment == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }


    fun clear() {
        // Only a visible editor stashes its text, so repeated clears keep the first stash.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            stashText()
        }
        hasBackground = false
        edTxtBig.background = null
    }


    /**
     * Holds the text saved by clear, which is put back when a background setter shows the editor
     * again.
     */
    private var pendingText: Editable? = null
    /**
     * Holds -1 until onViewAttached sets it; lineLimitFilter uses it as the layout width.
     */
    private var editHeight = -1

    // Rejects an edit when the resulting text would lay out to more than 30 lines
    private val lineLimitFilter = InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
        val newText = dest.replaceRange(dstart, dend, source.subSequence(start, end))
        // Lays out the text as it would be after the edit, at editHeight width with spacing 1x
        // plus 0 and no padding, to count its lines.
        val layout = DynamicLayout(newText, edTxtBig.paint, editHeight, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        // Returning an empty string drops the incoming change, while null accepts the edit as
        // typed.
        if (layout.lineCount > 30) {
            ""
        } else {
            null
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_picasso_element_view, this, true)
    }

    fun setOnTextChangeListener(textChangeListener: TextChangeListener) {
        this.textChangeListener = textChangeListener
    }

    /**
     * Logs a sticker_use analytics event on every call, even when no background is set.
     */
    fun prepareCroppedPath(): o_2<String>? {
        val params = l.a_2<String, Any>()
        AnalyticsTracker.getInstance().logEvent(AccountManager2.getInstance().getCurrentPage(), "sticker_use", AccountManager2.getInstance().getSourcePage(), params)
        return if (hasBackground) {
            o_2.b0<Bitmap> {
                BitmapUtils.getBitmapFromView(edTxtBig)
            }
                    .K0(yl0.a_2.a())
                    .p0(gm0.a_2.b())
                    .l0 {
                        // Writes a uniquely named cropped*.jpg file into the app cache at quality
                        // 100 and returns its path.
                        val tmpFile = File.createTempFile("cropped", ".jpg", App.INSTANCE.cacheDir)
                        val tmpUri = Uri.fromFile(tmpFile)
                        ImageSaver.saveBitmap(context, it, tmpUri, Bitmap.CompressFormat.JPEG, 100)
                        tmpFile.path
                    }
        } else {
            null
        }
    }

    private fun restorePendingText() {
        // An empty or missing stash leaves the editor untouched; otherwise the cursor moves to the
        // end of the restored text.
        pendingText?.takeIf {
                it.isNotEmpty()
            }
            ?.let {
                edTxtBig.setText(it)
                edTxtBig.setSelection(edTxtBig.text.length)
            }
    }

    private fun scheduleFocus() {
        edTxtBig.postDelayed({
            KeyboardUtils.ViewUtils.showSoftInput(edTxtBig)
        }, 200)
    }

    private fun stashText() {
        // Empty text is not stashed, so an earlier stash survives.
        if (edTxtBig.editableText?.isNotEmpty() == true) {
            pendingText = edTxtBig.editableText
            edTxtBig.setText("")
        }
    }

    fun setPicassoBackground(bitmapDrawable: BitmapDrawable) {
        // Only a hidden editor restores stashed text, so switching between backgrounds keeps the
        // current edits.
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            restorePendingText()
        }
        hasBackground = true
        edTxtBig.background = bitmapDrawable
        // Unlike the colour setter, this requests focus at once and makes no delayed keyboard
        // call.
        edTxtBig.requestFocus()
    }

    fun setPicassoBackgroundColor(color: Int) {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            restorePendingText()
        }
        hasBackground = true
        edTxtBig.setBackgroundColor(color)
        // Unlike the image setter, this asks for the soft keyboard after 200ms instead of
        // requesting focus.
        scheduleFocus()
    }

    fun setText(text: String?){
        // Fills only an empty hint, so the first non-empty text passed in stays as the hint.
        if(edTxtBig.hint?.toString().isNullOrEmpty()){
            edTxtBig.hint = text
        }
    }
}
