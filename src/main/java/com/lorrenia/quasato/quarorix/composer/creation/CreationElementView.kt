/*
 * Shows a square EditText where text is typed over a chosen background colour or bitmap, and can
 * render that box to a JPEG in the app cache. onCreate must run first: it computes layoutWidth,
 * sizes the box and installs a 30-line filter plus a watcher that shrinks the font and warns past
 * the visible lines. Setting a background shows the view and restores text stashed by reset; reset
 * hides the view, stashes the text and clears hasBitmap, so exportImage yields null until a
 * background is set again.
 */
package com.lorrenia.quasato.quarorix.composer.creation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.DynamicLayout
import android.text.Editable
import android.text.InputFilter
import android.text.Layout
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.starmakerapp.R
import java.io.File
import image.ImageSaver
import n71.o_2
import util.ExpressionLogger
import component.SvgaCallback
import listener.TextChangeListener

class CreationElementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SvgaCallback<CreationAttachment> {

    private val edTxtBig: EditText by bindView(R.id.vS)
    /**
     * Stashed by saveText when reset hides the view, put back by restoreText when a background is
     * set again.
     */
    private var pendingText: Editable? = null
    /**
     * True once either background setter runs; exportImage checks it to decide whether there is
     * anything to render.
     */
    private var hasBitmap = false

    private var textChangeListener: TextChangeListener? = null
    /**
     * Stays -1 until onCreate; lengthFilter lays text out at this width.
     */
    private var layoutWidth = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.Ld, this, true)
    }

    fun getType(): Int = 3

    override fun bind(model: CreationAttachment?) {
        visibility = if (model == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun reset() {
        if (visibility == View.VISIBLE) {
            visibility = GONE
            // Stashing only while visible keeps a second reset from touching pendingText.
            saveText()
        }
        hasBitmap = false
        edTxtBig.background = null
    }

    fun exportImage(): o_2<String>? {
        // Callers must handle null here; otherwise the chain captures edTxtBig and yields the
        // saved file's path.
        return if (hasBitmap) {
            o_2.h0 {
                captureBitmap()
            }
                .T0(q71.a_2.a())
                .w0(z71.a_2.b())
                .s0 {
                    saveBitmapToTemp(it)
                }
        } else {
            null
        }
    }

    override fun onCreate() {
        visibility = View.GONE
        // Two thirds of the width left after four 16dp gaps; on a 1080 px screen where dp(16)
        // returns 48 this is (1080 - 192) / 3 * 2 = 592 px.
        layoutWidth = ((ScreenUtils.getScreenWidth() - ResourceUtils.dp(16) * 4f) / 3f * 2f).toInt()
        val params = edTxtBig.layoutParams ?: LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = layoutWidth
        params.height = layoutWidth
        edTxtBig.layoutParams = params
        edTxtBig.minHeight = layoutWidth
        edTxtBig.maxHeight = layoutWidth
        // Installed after layoutWidth is set, so the filter never lays text out at width -1.
        edTxtBig.filters = arrayOf(lengthFilter)
        edTxtBig.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            private var overLimit = false

            override fun afterTextChanged(s: Editable?) {
                // Integer division drops the size by 1 per 10 characters: 45 characters give 24 -
                // 4 = 20, and from 100 characters on the floor of 14 applies.
                edTxtBig.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (24f - (s?.length ?: 0) / 10).coerceAtLeast(14f)
                )
                textChangeListener?.onContentEditTextChange(s?.toString())

                val lineCount = edTxtBig.lineCount
                // Lines that fit in maxHeight; for 592 px and a 60 px line height, 592 / 60 = 9.87
                // truncates to 9.
                val maxLines =
                    (edTxtBig.maxHeight / (edTxtBig.paint.fontMetrics.bottom - edTxtBig.paint.fontMetrics.top + edTxtBig.lineSpacingExtra)).toInt()
                if (lineCount > maxLines) {
                    // The toast shows only on the edit that first crosses the limit; overLimit
                    // resets once the text fits again.
                    if (!overLimit) {
                        ToastUtils.show(ResourceUtils.getString(string.YU))
                    }
                    overLimit = true
                } else {
                    overLimit = false
                }
            }
        })
    }

    fun setOnTextChangeListener(textChangeListener: TextChangeListener) {
        this.textChangeListener = textChangeListener
    }

    fun setPicassoBackground(drawable: BitmapDrawable) {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            restoreText()
        }
        hasBitmap = true
        edTxtBig.background = drawable
        edTxtBig.requestFocus()
    }

    fun setPicassoBackgroundColor(color: Int) {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            restoreText()
        }
        hasBitmap = true
        edTxtBig.setBackgroundColor(color)
        // Unlike the bitmap setter, which focuses at once, this asks for the soft keyboard after
        // 200 ms.
        requestFocusDelayed()
    }

    /**
     * Sets the hint only while none is set, so the first non-empty text passed keeps its place.
     */
    fun setText(text: String?) {
        if (edTxtBig.hint?.toString().isNullOrEmpty()) {
            edTxtBig.hint = text
        }
    }

    private fun restoreText() {
        if (!pendingText.isNullOrEmpty()) {
            edTxtBig.setText(pendingText)
            edTxtBig.setSelection(edTxtBig.text.length)
        }
    }

    private fun requestFocusDelayed() {
        edTxtBig.postDelayed({
            ExpressionLogger.KeyboardHelper.showSoftInput(edTxtBig)
        }, 200)
    }

    private fun saveText() {
        if (!edTxtBig.editableText.isNullOrEmpty()) {
            pendingText = edTxtBig.editableText
            edTxtBig.setText("")
        }
    }

    private fun captureBitmap(): Bitmap {
        return BitmapUtils.captureView(edTxtBig)
    }

    /**
     * 将bitmap存于临时位置
     */
    private fun saveBitmapToTemp(bitmap: Bitmap): String {
        // createTempFile makes a new uniquely named file per call, so earlier exports are not
        // overwritten.
        val destFile = File.createTempFile(
            "cropped", ".jpg",
            AppContextHolder.getContext().cacheDir
        )
        val destUri = Uri.fromFile(destFile)
        ImageSaver.saveBitmap(context, bitmap, destUri, Bitmap.CompressFormat.JPEG, 100)
        return destFile.path
    }

    // rejects edits that would lay the text out in more than 30 lines
    private val lengthFilter = InputFilter { source, start, end, dest, dstart, dend ->
        var newText = ""
        // Checks the text as it would read after the edit, built from dest with the replaced range
        // swapped for the incoming slice.
        val newDest = dest.replaceRange(dstart, dend, source.subSequence(start, end))
        val staticLayout = DynamicLayout(
            newDest,
            edTxtBig.paint,
            layoutWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
        // Returning an empty string drops the incoming characters; returning null accepts the edit
        // unchanged.
        if (staticLayout.lineCount > 30) {
            newText
        } else {
            null
        }
    }
}
