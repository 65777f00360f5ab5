/*
 * Renders one lyric sentence as a selectable row. The text colour comes from two flags, isSelected
 * and isPlaying, which give four colours, and isPlaying also shows the pointer icon. Tapping the
 * checkbox hands the bound model to the listener, which decides what the selection becomes. This
 * component only draws the flags it is given.
 */
package com.lorrenia.recorder.recorderlib.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as ResourceR

class LyricSelectItemComponent : LegoComponent<LyricSelectItemComponent.ViewHolder, LyricSelectItemComponent.Model>() {

    var listener: LyricSelectListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val convertView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_lyric_select, viewGroup, false)
        return ViewHolder(convertView)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        viewHolder.tvContent.text = model.sentenceStr
        // Both flags pick the colour together. For example, selected but not playing gives
        // text_selected, the only one of the four taken from the general module's resources.
        viewHolder.tvContent.setTextColor(ResourceUtils.getColor(if (model.isSelected) {
            if (model.isPlaying) {
                ResourceR.color.text_selected_playing
            } else {
                GeneralR.color.text_selected
            }
        } else {
            if (model.isPlaying) {
                ResourceR.color.text_playing
            } else {
                ResourceR.color.text_normal
            }
        }))
        // INVISIBLE rather than GONE keeps the pointer's space in the layout whether or not this
        // line is playing.
        viewHolder.ivPlayingPointer.visibility = if (model.isPlaying) View.VISIBLE else View.INVISIBLE
        viewHolder.cbSelect.isChecked = model.isSelected
        // The listener is reset on every bind so it captures this row's current model and not an
        // older one. The checkbox has already toggled itself when the listener runs, while
        // model.isSelected still holds the old value.
        viewHolder.cbSelect.setOnClickListener { listener?.onSentenceSelected(model) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvContent: TextView by bindView(R.id.tv_content)

        val cbSelect: CheckBox by bindView(R.id.cb_select)

        val ivPlayingPointer: ImageView by bindView(R.id.iv_playing_pointer)
    }

    data class Model(
        var index: Int,
        var sentenceStr: String?,
        var isSelected: Boolean,
        var isPlaying: Boolean
    )

    interface LyricSelectListener {
        fun onSentenceSelected(model: Model)
    }

}
