/*
 * Each slogan style becomes one list row, with its icon and nine-patch background loaded through
 * Glide, its remaining time shown as text, and a button styled by canEditSlogan. onBindData fills
 * the views of a ViewHolder whose fields are resolved by bindView delegates. Background bitmaps go
 * through LayoutBackgroundTarget, which sets a fixed density before building the nine-patch
 * drawable. Tapping the button on a row whose canEditSlogan is false or null opens a dialog, and
 * that dialog's confirming handler passes the model's style to the OnClickItemListener given at
 * construction.
 */
package com.lorrenia.quasato.familylib.ui.modifyslogan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quavarex.lego.LegoComponent
import com.lorrenia.glidesdk.ninepatch.NinePatchHelper
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.utils.DurationFormatter as TimeFormatter
import dialogs.DialogHelper
import slogan.FamilySloganModel

/**
 * The listener is a public var, so it can be replaced after construction, and bindings made later
 * use the new one.
 */
class FamilySloganStyleComponent(var onClickItemListener: OnClickItemListener) : LegoComponent<FamilySloganStyleComponent.ViewHolder, FamilySloganModel>() {


    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.c1, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: FamilySloganModel) {
        // Both Glide requests are built only while the context is valid; if it is not, both loads
        // are skipped for this bind.
        holder.itemView.context?.also { context ->
            val glide = if (context.isContextValid()) {
                Glide.with(context)
            } else {
                null
            }
            glide?.load(model.icon)?.into(holder.userFamilyIv)
            val glide1 = if (context.isContextValid()) {
                Glide.with(context)
            } else {
                null
            }

            // The background is loaded as a Bitmap into a custom target so it can be turned into a
            // nine-patch drawable on the layout, not shown as an image source.
            glide1?.asBitmap()?.load(model.background)?.into(LayoutBackgroundTarget(holder, holder.bgFamilyLight))
        }
        // remainingTime is in seconds and is multiplied by 1000 to get milliseconds. For example,
        // 1800 gives 1,800,000 ms, which is under 3,600,000, so the "<" text is shown, while 7200
        // is formatted as a duration. A negative value also falls into the "<" branch.
        if (model.remainingTime == 0L) {
            holder.time.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Kj)
        } else if (model.remainingTime * 1000 < 1000 * 60 * 60) {
            holder.time.text = "<" + ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.ig0)
        } else {
            holder.time.text = TimeFormatter.formatDuration(model.remainingTime * 1000)
        }

        // A null flag counts as false, so such rows get the second style and respond to taps.
        val isSelected = model.canEditSlogan ?: false

        if (isSelected) {
            holder.selectBtn.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Dh)
            holder.selectBtn.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1))
            holder.selectBtn.background = ResourceUtils.getDrawable(com.lorrenia.quasato.shared.view.R.drawable.T)
            holder.bgItemLayout.setBackgroundResource(R.drawable.m)
        } else {
            holder.selectBtn.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Ch)
            holder.selectBtn.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.T))
            holder.selectBtn.background = ResourceUtils.getDrawable(com.lorrenia.quasato.shared.view.R.drawable.R)
            holder.bgItemLayout.setBackgroundResource(R.drawable.l)
        }
        // The handler reads canEditSlogan from the bound model at tap time, so a later change to
        // that model changes what the tap does.
        holder.selectBtn.setOnClickListener {
            if (model.canEditSlogan ?: false) {
                return@setOnClickListener
            }
            val context = holder.itemView.context
            showHelpDialog(context, model)
        }
    }

    /**
     * No dialog is created when ActivityUtils.isAlive rejects the context, and show is skipped if
     * createDialog returns null.
     */
    private fun showHelpDialog(context: Context?, model: FamilySloganModel) {
        if (!ActivityUtils.isAlive(context)) return

        // The first click handler sends model.style, which may be null, to the listener, and the
        // second handler only dismisses the dialog.
        val dialog = DialogHelper.createDialog(
            context,
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Mh),
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Lh),
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.s),
            { _, _ -> context?.apply { onClickItemListener.onStyleSelected(model.style) } },
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.b),
            { dialog, which -> dialog.dismiss() }
        )
        dialog?.show()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bgItemLayout: LinearLayout by bindView(R.id.G)
        val userFamilyIv: ImageView by bindView(R.id.y7)
        val bgFamilyLight: LinearLayout by bindView(R.id.z7)
        val time: TextView by bindView(R.id.W5)
        val selectBtn: TextView by bindView(R.id.F5)
    }

    /**
     * The target is bound to the bgFamilyLight layout, and the holder is kept only to reach the
     * item's context when building the drawable.
     */
    private class LayoutBackgroundTarget(
        private val holder: ViewHolder,
        layout: LinearLayout
    ) : CustomViewTarget<View, Bitmap>(layout) {
        /**
         * If loading fails, the layout keeps its current background.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        /**
         * When Glide clears the request, the placeholder, which may be null, replaces the
         * nine-patch background.
         */
        override fun onResourceCleared(placeholder: Drawable?) {
            view.background = placeholder
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The nine-patch background is treated as an xxhdpi bitmap
            resource.density = 480
            // The density must be set before this call so that the helper receives a bitmap
            // already marked as 480.
            view.background = NinePatchHelper.createDrawable(holder.itemView.context, resource, null)
        }
    }

    /**
     * style is nullable and is passed on exactly as the model holds it.
     */
    interface OnClickItemListener {
        fun onStyleSelected(style: Int?)
    }

}
