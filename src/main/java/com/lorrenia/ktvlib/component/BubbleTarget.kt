/*
 * Turns a loaded bitmap into a nine-patch background for a comment row's skinned text view and
 * colors its text from the effect's config. MessageCommentComponent creates one per bubble image
 * request in loadBubbleEffect and passes it to Glide's into(), and the failure-side override hands
 * the row back to the plain comment view through the owning component.
 */
package com.lorrenia.ktvlib.component

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.lorrenia.glidesdk.ninepatch.NinePatchDecoder
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.user.model.EffectModel
import a6.i_2
import b6.d_2
import liveutil.NinePatchOptions

class BubbleTarget(
    private val holder: MessageCommentComponent.ViewHolder,
    private val effectModel: EffectModel,
    private val component: MessageCommentComponent
) : i_2<Bitmap>() {

    /**
     * The drawable argument is ignored; the row simply falls back to the plain comment view, which
     * is visible again after this call.
     */
    override fun i(errorDrawable: Drawable?) {
        component.showCommentView(holder, false)
    }

    override fun d(resource: Bitmap, transition: d_2<in Bitmap>?) {
        val drawable = NinePatchDecoder.createDrawable(
            resource,
            AppContextHolder.getContext(),
            NinePatchOptions.getDefault()
        )
        holder.tvSkinComment.background = drawable
        // The plain text view was already hidden in loadBubbleEffect before the request started,
        // so showing the skinned view here completes the switch.
        holder.tvSkinComment.visibility = View.VISIBLE
        // The theme color F0 is the fallback twice over: parseColor receives it as its default,
        // and if parsing throws, the variable still holds it.
        var textColor = ResourceUtils.getColor(ResR.color.F0)
        try {
            textColor = ColorUtils.parseColor(effectModel.effectConfig?.textColor, textColor)
        } catch (e: Exception) {
            // keep the default color when the configured one can't be used
        }
        holder.tvSkinComment.setTextColor(textColor)
    }
}
