/*
 * An edit field that shows bracketed tokens as inline images. Each token that EmojiResolver maps
 * to a path first gets an EmojiSpan holding a transparent placeholder. ImageLoader then fetches
 * the image, and the span is swapped for one that holds the loaded drawable. Rescans happen at
 * construction, on a text-size change, and from a TextWatcher when the inserted text contains a
 * bracket. getFriendlyLength counts each emoji span as a single character.
 */
package com.lorrenia.quasato.general.view.emoji

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.quasato.general.view.RichEditText
import emojikit.EmojiConfig
import emojikit.EmojiResolver
import emojikit.EmojiSpan
import imageloader.ImageLoader
import span.DrawableSpan
import java.util.regex.Pattern

class EmojiEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle) : RichEditText(context, attrs, defStyle) {
    private val placeholderDrawable = ColorDrawable(Color.TRANSPARENT)
    private val emojiPadding = EmojiConfig.padding()

    private fun computeEmojiSize(): Int {
        // With textSize 40px the emoji size is 52px.
        return (textSize * 1.32f).toInt()
    }

    private fun refreshEmojiSpans(start: Int, end: Int) {
        // Matches '[' followed by any run of characters other than '[', '^' and ']', then ']'. The
        // whole text is scanned, but only matches inside the range get spans.
        val m = Pattern.compile("(\\[[^\\[^\\]]*])").matcher(text)
        // Old DrawableSpan instances overlapping the range are removed before new spans are added.
        text.getSpans(start, end, DrawableSpan::class.java)?.let {
            it.forEach { text.removeSpan(it) }
        }
        placeholderDrawable.setBounds(0, 0, computeEmojiSize(), computeEmojiSize())
        while (m.find()) {
            val startCur = m.start()
            val endCur = m.end()
            val key = m.group()
            val path = EmojiResolver.resolve(key)
            // Keys the resolver does not know stay as plain text.
            if (path == null) {
                continue
            }
            // A span is added only when the whole match lies inside [start, end].
            if (start <= startCur && end >= endCur) {
                val span = EmojiSpan(placeholderDrawable, 2, emojiPadding)
                text.setSpan(span, startCur, endCur, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ImageLoader.with(this).load(path).overrideSize(computeEmojiSize()).into(object : Target<Drawable> {
                    private var request: Request? = null
                    private fun replaceWithDrawable(drawable: Drawable) {
                        // getSpanStart and getSpanEnd return -1 once the span is gone from the
                        // text. If the placeholder was removed while the image loaded, the
                        // replacement is skipped.
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (spanStart >= 0 && spanEnd >= 0) {
                            text.removeSpan(span)
                            text.setSpan(EmojiSpan(drawable, 2, emojiPadding), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }

                    // Reports the target size right away, so the loader requests an image of the
                    // emoji size in both dimensions.
                    override fun getSize(cb: SizeReadyCallback) {
                        cb.onSizeReady(computeEmojiSize(), computeEmojiSize())
                    }

                    override fun removeCallback(cb: SizeReadyCallback) {

                    }

                    override fun onLoadStarted(placeholder: Drawable?) {

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {

                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Gives the loaded drawable the same square bounds as the placeholder
                        // before it goes into the new span.
                        resource.setBounds(0, 0, computeEmojiSize(), computeEmojiSize())
                        this.replaceWithDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun getRequest(): Request? {
                        return request
                    }

                    // The loader stores its request here, and getRequest hands the same request
                    // back.
                    override fun setRequest(request: Request?) {
                        this.request = request
                    }

                    override fun onStart() {

                    }

                    override fun onStop() {

                    }

                    override fun onDestroy() {

                    }
                })
            }
        }
    }


    /**
     * For "ab[xy]", length 6 with one span over 4 characters gives 6 - 4 + 1 = 3.
     */
    fun getFriendlyLength(): Int {
        var len = length()
        val s = text as? Spannable
        s?.getSpans(0, len, EmojiSpan::class.java)?.let {
            for (span in it) {
                len -= s.getSpanEnd(span) - s.getSpanStart(span)
                len += 1
            }
        }
        return len
    }

    fun hasEmojiSpans(): Boolean {
        // This parses as (size ?: 0) > 0. It is true when at least one EmojiSpan exists anywhere
        // in the text.
        return text.getSpans(0, text.length, EmojiSpan::class.java)?.size
                ?: 0 > 0
    }

    init {
        // Converts any text present at construction, for example text set from XML.
        refreshEmojiSpans(0, length())
        placeholderDrawable.setBounds(0, 0, computeEmojiSize(), computeEmojiSize())
        addTextChangedListener(object : TextWatcher {

            private var start = 0
            private var count = 0

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // onTextChanged records where the inserted text starts and how long it is. For
                // example, pasting "[ab]" at offset 5 rescans 5..9. Pure deletions have count 0
                // and skip the rescan.
                if (count > 0) {
                    val sub = s.subSequence(start, start + count)
                    if (sub.contains("[") || sub.contains("]")) {
                        refreshEmojiSpans(start, start + count)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }
        })
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        // The placeholder is resized before the full rescan, so every span is rebuilt at the new
        // emoji size.
        placeholderDrawable.setBounds(0, 0, computeEmojiSize(), computeEmojiSize())
        refreshEmojiSpans(0, length())
    }

}
