/*
 * Reserves the width set by setSize in the line. When the height is positive, it also stretches
 * the line's font metrics so the image fits centred on the text. The first getSize call with both
 * sizes positive starts one Glide load into a target of that size. Each callback stores its
 * drawable and invalidates the text view, which redraws the span through draw. setSize, setRadius
 * and setRequestOptions must therefore come before the span is first measured with a size, since
 * later changes start no new load.
 */
package com.lorrenia.quasato.shared.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A picture inside a text view's text (an avatar, an icon): the span keeps room of the size set
 * and shows the image at [url] there once Glide has loaded it (the options' placeholder until
 * then), with its corners rounded by the radius set. The text view is redrawn when it arrives.
 */
class EmojiSpanDrawable(private val textView: TextView, private val url: Any) : ReplacementSpan() {
    private var width = 0
    private var height = 0
    private var radius = 0
    private var options: RequestOptions? = null
    private var drawable: Drawable? = null
    /**
     * Set once the load has started, so measuring the span again never starts a second request.
     */
    private var requested = false

    fun setSize(width: Number, height: Number) {
        this.width = width.toInt()
        this.height = height.toInt()
    }

    /** [setSize], handing this span back. */
    fun withSize(width: Number, height: Number): EmojiSpanDrawable = apply { setSize(width, height) }

    fun setRadius(radius: Number) {
        this.radius = radius.toInt()
    }

    fun setRequestOptions(options: RequestOptions) {
        this.options = options
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null && height > 0) {
            val font = paint.fontMetricsInt
            val center = (font.descent + font.ascent) / 2
            // For example, ascent -40 and descent 10 give a centre of -15. A height of 60 then
            // gives ascent min(-40, -45) = -45 and descent max(10, 15) = 15, so the line grows
            // only where the image overhangs the text.
            fm.ascent = minOf(font.ascent, center - height / 2)
            fm.descent = maxOf(font.descent, center + height / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        load()
        // The advance is the set width alone. With a width of 0 the span takes no room, and load
        // returns before requesting anything.
        return width
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable ?: return
        d.setBounds(0, 0, width, height)
        canvas.save()
        // Centres the image between the line's top and bottom. For example, top 0, bottom 60 and
        // height 40 move it down by 10.
        canvas.translate(x, (top + bottom - height) / 2f)
        d.draw(canvas)
        canvas.restore()
    }

    private fun load() {
        if (requested || width <= 0 || height <= 0) return
        requested = true
        var request = Glide.with(textView).load(url)
        options?.let { request = request.apply(it) }
        if (radius > 0) request = request.transform(RoundedCorners(radius))
        request.into(object : CustomTarget<Drawable>(width, height) {
            override fun onLoadStarted(placeholder: Drawable?) = show(placeholder)

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = show(resource)

            // With no error drawable, whatever was shown last, such as the placeholder, stays in
            // place.
            override fun onLoadFailed(errorDrawable: Drawable?) = show(errorDrawable ?: drawable)

            override fun onLoadCleared(placeholder: Drawable?) = show(placeholder)
        })
    }

    private fun show(image: Drawable?) {
        drawable = image
        textView.invalidate()
    }
}
