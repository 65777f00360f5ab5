/*
 * List component that shows one block of text. getViewHolder inflates the binding without
 * attaching it to the parent, and onBindData copies an ExplainModel onto its TextView. The text is
 * always set, even when it is null, while size, color and gravity are applied only when present.
 */
package com.lorrenia.quasato.online.view.explain

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ExplainContentBinding

class ExplainContentComponent : LegoComponent<ExplainContentComponent.ViewHolder, ExplainContentComponent.ExplainModel>() {

    class ViewHolder(val binding: ExplainContentBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * ui展示的model
     */
    class ExplainModel {
        @JvmField
        var text: String? = null

        /**
         * 文字大小 单位 px
         */
        @JvmField
        var textSize: Float? = null
        /**
         * 文字颜色
         */
        @JvmField
        var textColor: Int? = null

        /**
         * 布局 TextView gravity 的设置
         */
        @JvmField
        var gravity :Int? =null

    }


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ExplainContentBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        val root = binding.root
        return ViewHolder(binding, root)
    }

    /**
     * A null style field leaves the value from the previous bind in place, so a recycled holder
     * can keep another model's color, size or gravity.
     */
    override fun onBindData(viewHolder: ViewHolder, model: ExplainModel) {
        viewHolder.binding.tvContent.apply {
            text = model.text
            model.textColor?.let {
                setTextColor(it)
            }
            model.textSize?.let {
                // With the pixel unit, the value is used exactly as given, with no sp or dp
                // scaling.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
            model.gravity?.let {
                gravity = it
            }
        }
    }

}
