/*
 * Renders one selectable mode item card in a list and reports taps by adapter position. The
 * component keeps the click callback and passes it to the holder on every bind. bind sets the
 * card's selected state and check mark from Model.select, loads the icon with Glide, and shows the
 * tag label together with its companion view only when the bean has a non-blank tag. Selection is
 * owned by the caller, which must change select and rebind for the highlight to move.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorderinterfacelib.bean.AudioDistortionModeItemBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.view.R as SharedViewR

class HorItemComponent(private val itemClick: (Int) -> Unit) :
    LegoComponent<HorItemComponent.ViewHolder, HorItemComponent.Model>() {

    /**
     * select is a var so the caller can flip it in place; as a data class, equality also compares
     * select.
     */
    data class Model(val data: AudioDistortionModeItemBean, var select: Boolean = false)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content: ConstraintLayout by bindView(R.id.y0)

        val desc: TextView by bindView(SharedViewR.id.C1)

        val img: ImageView by bindView(R.id.i2)
        val useDesc: TextView by bindView(R.id.J9)

        val useRadius: View by bindView(R.id.K9)

        val modeSelectSign: ImageView by bindView(R.id.s5)

        fun bind(model: Model, itemClick: (Int) -> Unit) {

            content.isSelected = model.select

            desc.text = model.data.title.orEmpty()
            // Load the icon only while the view's context can still be used
            val requestManager = if (isContextValid(img.context)) Glide.with(img) else null
            requestManager?.asDrawable()
                ?.placeholder(R.drawable.P)
                ?.load(model.data.icon)
                ?.centerCrop()
                ?.into(img)

            // The position is read when the click fires, not at bind time, so the callback gets
            // the row's current place after items shift; it can be RecyclerView.NO_POSITION while
            // the holder is being removed.
            content.setOnDebouncedClick { itemClick(absoluteAdapterPosition) }

            if (model.data.userTag.isNullOrBlank()) {
                useDesc.isVisible = false
            } else {
                useDesc.isVisible = true
                useDesc.text = model.data.userTag.orEmpty()
            }
            // The companion view follows the label, so both hide or show together.
            useRadius.isVisible = useDesc.isVisible

            modeSelectSign.isVisible = model.select
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): HorItemComponent.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.headset_debug_mode_item, viewGroup, false)
        )
    }

    override fun onBindData(holder: HorItemComponent.ViewHolder, model: Model) {
        holder.bind(model, itemClick)
    }

}
