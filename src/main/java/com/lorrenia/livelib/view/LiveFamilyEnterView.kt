/*
 * A family entrance strip, inflated from a layout, holding an icon and a title over a rounded
 * gradient background. bind either resets the view for a null model, or stores the model, requests
 * its cover bitmap and attaches the click listener at once. The background, icon, title and
 * visibility are applied together only when the bitmap comes back. reset clears the stored model,
 * listener and icon and hides the view.
 */
package com.lorrenia.livelib.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.live.model.LiveFamilyEnterModel
import live.pk.LiveRoomController
import w2.i_2
import x2.d_2
import yl.a_2

class LiveFamilyEnterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Set by bind and cleared by reset.
     */
    private var familyModel: LiveFamilyEnterModel? = null
    private var iconView: ImageView
    private var titleView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_live_family_enter, this, true)
        iconView = findViewById(R.id.family_icon)
        titleView = findViewById(R.id.family_title)
    }

    /**
     * If either string fails to parse, both colors are replaced by the fallback pair; for example
     * a valid start with a null end still yields the default gradient, because Color.parseColor
     * throws on null or malformed input.
     */
    private fun parseColors(startColor: String?, endColor: String?): IntArray {
        var colors: IntArray = IntArray(2)

        try {
            colors[0] = Color.parseColor(startColor)
            colors[1] = Color.parseColor(endColor)
        } catch (e: Exception) {
            // Default gradient colors when the given ones can't be parsed
            colors[0] = Color.parseColor("#717BF1")
            colors[1] = Color.parseColor("#8C53E9")
        }
        return colors
    }

    fun reset() {
        this.familyModel = null
        setOnClickListener(null)
        iconView.setImageBitmap(null)
        hide()
    }

    /**
     * The shader factory builds the gradient lazily, each time the drawable is resized, reading
     * the model colors captured in this closure.
     */
    fun createGradientBackground(startColor: String?, endColor: String?): Drawable {
        val shaderFactory = object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                // The gradient runs from (gradient_x, 0) to (0, gradient_y) using the two
                // dimension values, so its span is fixed by those values rather than by width and
                // height; CLAMP repeats the end colors outside that span.
                return LinearGradient(ResourceUtils.getDimension(R.dimen.family_enter_gradient_x).toFloat(), 0f, 0f, ResourceUtils.getDimension(R.dimen.family_enter_gradient_y).toFloat(), parseColors(startColor, endColor), null, Shader.TileMode.CLAMP)
            }
        }

        var drawable = PaintDrawable()
        drawable.shape = RectShape()
        drawable.setCornerRadius(DensityUtils.dp2px(4.0f))
        drawable.setShaderFactory(shaderFactory)

        return drawable
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * The click listener is attached immediately, while the visible content only appears after the
     * cover loads.
     */
    fun bind(model: LiveFamilyEnterModel?, from: String?, listener: OnClickListener?) {
        if (model == null) {
            reset()
            return
        }
        this.familyModel = model
        // Everything in the callback waits for the bitmap, so a failed cover load leaves the old
        // background, icon, title and visibility in place.
        a_2.b(context).b().l1(model.coverUrl).U0(object : i_2<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
                background = createGradientBackground(model.startColor, model.endColor)
                iconView.setImageBitmap(resource)
                titleView.text=model.title
                // Checked when the bitmap arrives, so the live room's hide state at that moment
                // decides whether the entrance shows.
                visibility = if (LiveRoomController.Companion.getInstance().shouldHideEntrances()) GONE else VISIBLE
            }
        })
        this.setOnClickListener(listener)
    }

    companion object
}
