/*
 * Shows a list of ChipItem labels as chips that wrap into rows under a Flexbox layout manager,
 * with transparent spacer gaps between them. setData builds a new Adapter over the given list.
 * Each bind copies an item's label and isChecked onto its chip view, and a click writes the chip's
 * new selected state back into isChecked. The items themselves hold the selection, so selected
 * reads it back by filtering the adapter's list. When single is true, a click first clears
 * isChecked on every item.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.ItemChipBinding

/**
 * 标签列表
 *
 * @see ChipItem
 */
class ChipGroupRecyclerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // 不保存监听，始终返回 null
    var onSelectedListener: OnSelectedListener?
        get() = null
        set(value) {}

    /**
     * 是否单选
     */
    var single = true

    // Null until setData has installed an adapter, or while another adapter type is set; otherwise
    // a new list of the items whose isChecked is true, in list order.
    val selected: List<ChipItem>?
        get() = (adapter as? Adapter<*>)?.getCheckedChips()

    init {
        // Chips run left to right and wrap onto a new line when the next one does not fit.
        layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
        // BOTH puts SpacerDrawable gaps between chips in a row and between rows: 8dp across and
        // 10dp down.
        addItemDecoration(FlexboxItemDecoration(context).apply {
            setOrientation(FlexboxItemDecoration.BOTH)
            setDrawable(SpacerDrawable())
        })
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    // Replaces the whole adapter, so every view is rebound from scratch; the list is kept by
    // reference, and any checked flags already set on its items are shown as they are.
    fun <T : ChipItem> setData(data: List<T>) {
        adapter = Adapter(data)
    }

    /**
     * 选择监听
     */
    interface OnSelectedListener {
    }

    /**
     * 一个标签项目
     */
    abstract class ChipItem {

        /**
         * 标签显示的名字
         */
        open val label: String
            get() = getText()

        /** The name under the form some items give it. */
        open fun getText(): String = label

        /**
         * 是否被选中
         */
        var isChecked: Boolean = false

        /** isChecked under the name some items use. */
        var isChoose: Boolean
            get() = isChecked
            set(value) { isChecked = value }
    }

    private inner class Adapter<T : ChipItem>(
        private val chips: List<T>
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return chips.size
        }

        fun getCheckedChips(): List<ChipItem> = chips.filter { it.isChecked }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToParent is false because RecyclerView adds the item view itself.
            return ViewHolder(ItemChipBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = chips[position]
            holder.binding.chip.text = item.label
            // Holders are reused, so the selected look is reset from the item on every bind.
            holder.binding.chip.isSelected = item.isChecked
            holder.binding.chip.setOnClickListener {
                val chipContainer = holder.itemView.parent as ViewGroup
                chipContainer.forEach {
                    it.isSelected = false
                }
                deselectOthers()
                it.isSelected = !it.isSelected
                // Copies the view state back into the item, where selected and later rebinds read
                // it.
                item.isChecked = it.isSelected
                onSelectedListener
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
        }

        private fun deselectOthers() {
            // In multi-select mode the other items keep their flags.
            if (single) {
                chips.forEach {
                    it.isChecked = false
                }
            }
        }
    }

    private class ViewHolder(val binding: ItemChipBinding) : RecyclerView.ViewHolder(binding.root)

    // Transparent, so the decoration only leaves space, and its intrinsic size sets the width and
    // height of the gap.
    private class SpacerDrawable : ColorDrawable(Color.TRANSPARENT) {
        override fun getIntrinsicHeight(): Int = ResourceUtils.dpToPx(10)

        override fun getIntrinsicWidth(): Int = ResourceUtils.dpToPx(8)
    }
}
