/*
 * Displays a list of selected tags, optionally followed by one trailing add cell, with the count
 * limited by maxCount, where 0 means no limit. Positions below the tag count bind as tag cells and
 * any later position as the add cell; getItemCount decides whether that extra position exists.
 * addTag, removeAt and removeTag change the list and notify the exact item. setTags and
 * replaceTags only swap the list, so the view reflects them after a notify. Taps on a tag report
 * its current adapter position through onTagClick, and taps on the add cell call onAddClick.
 */
package com.lorrenia.ktvlib.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.toPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.R.drawable as sharedDrawable
import java.util.LinkedList
import databinding.RoomSelectedTagItemBinding

class RoomSelectedTagAdapter(
    maxCount: Int = 3,
    showAdd: Boolean = false,
    deleteAble: Boolean = true
) :
    androidx.recyclerview.widget.RecyclerView.Adapter<RoomSelectedTagAdapter.SelectedTagViewHolder>() {

    /**
     * The two view type ids are compared in getItemViewType and onBindViewHolder: tag cells use 0
     * and the add cell uses 1.
     */
    private val addViewType = 1

    private var selectedViewType = 0
    private var deleteAble = true
    private var tags: MutableList<TagInfoBean>? = null
    private var maxCount = 3
    private var showAdd = false
    /**
     * Pixel sizes are computed once at construction and applied as square icon sizes by
     * setViewSize.
     */
    private val addIconSize = 9.toPx()
    private val tagIconSize = 13.toPx()
    private var onAddClick: (() -> Unit)? = null
    private var onTagClick: ((Int) -> Unit)? = null

    init {
        // Goes through setMaxCount so a negative argument is clamped to 0, which the rest of the
        // class reads as unlimited: -2 becomes no limit.
        setMaxCount(maxCount)
        this.showAdd = showAdd
        this.deleteAble = deleteAble
    }

    fun setTags(dataList: MutableList<TagInfoBean>?) {
        // Keeps the caller's list itself, so addTag and the remove methods modify that same list.
        this.tags = dataList
    }

    fun setDeleteAble(state: Boolean) {
        this.deleteAble = state
    }

    fun setMaxCount(count: Int) {
        if (count < 0) {
            maxCount = 0
            return
        }
        maxCount = count
    }

    fun setOnAddClick(onAddClick: () -> Unit) {
        this.onAddClick = onAddClick
    }

    fun setOnTagClick(onClick: (Int) -> Unit) {
        this.onTagClick = onClick
    }

    fun replaceTags(dataList: List<TagInfoBean>?) {
        // Copies into a new list so later changes to dataList do not reach the adapter; a null
        // dataList gives an empty list, not null.
        val tags = LinkedList<TagInfoBean>()
        dataList?.forEach {
            tags.add(it)
        }
        this.tags = tags
    }

    override fun getItemCount(): Int {
        val count = tags?.size ?: 0

        // With maxCount 3, showAdd true and 2 tags the count is 3 (two tags plus add); with 3 tags
        // it is min(3, 3) = 3 and the add cell is gone. With maxCount 0, showAdd true and 5 tags
        // it is 6.
        if (maxCount == 0) {
            //不限制个数
            return if (!showAdd) {
                count
            } else {
                count + 1
            }
        } else {
            //限制个数
            return if (!showAdd || count >= maxCount) {
                Math.min(count, maxCount)
            } else {
                count + 1
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // When tags exceed maxCount only the first maxCount positions are counted, so every
        // counted position is a tag cell and no add cell appears.
        return if (position < tags?.size ?: 0) {
            selectedViewType
        } else {
            addViewType
        }
    }

    fun addTag(data: TagInfoBean): Boolean {
        // Duplicates are detected by the list's contains, which relies on equals of TagInfoBean.
        if (containsTag(data)) {
            return false
        }

        //超过个数限制
        if ((tags?.size ?: 0) >= maxCount && maxCount != 0) {
            return false
        }
        tags?.add(data)
        // The tag is appended, so with 2 tags before the call the inserted position is 2.
        notifyItemInserted((tags?.size ?: 0) - 1)

        return true
    }

    fun removeAt(position: Int) {

        // Out-of-range positions are ignored, and so is every position while tags is null.
        if (position < 0 || position >= tags?.size ?: 0) {
            return
        }
        tags?.removeAt(position)
        notifyItemRemoved(position)
    }

    fun removeTag(data: TagInfoBean): Boolean {
        // Only the first equal tag is removed; the method returns false and notifies nothing when
        // none matches or tags is null.
        val position = tags?.indexOf(data) ?: -1
        if (position != -1) {
            tags?.removeAt(position)
            notifyItemRemoved(position)
            return true
        }
        return false
    }

    inner class SelectedTagViewHolder(val binding: RoomSelectedTagItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedTagViewHolder {
        val binding = RoomSelectedTagItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SelectedTagViewHolder(binding)
    }

    /**
     * Sets width and height to the same value; a view without layout params keeps none.
     */
    fun setViewSize(width: Int, view: View) {
        val layoutParams = view.layoutParams
        layoutParams?.apply{
            this.width = width
            this.height = width
        }
        view.layoutParams = layoutParams
    }

    fun containsTag(data: TagInfoBean): Boolean {
        return tags?.contains(data) ?: false
    }

    fun getTags(): MutableList<TagInfoBean>? = tags

    fun getMaxCount(): Int = maxCount

    fun getTagCount(): Int = tags?.size ?: 0

    override fun onBindViewHolder(holder: SelectedTagViewHolder, position: Int) {
        if (getItemViewType(position) == selectedViewType) {
            //已选标签及删除标签按钮
            holder.binding.root.setBackgroundResource(R.drawable.m1)
            var visibility = View.GONE
            if (deleteAble) {
                //可删除
                setViewSize(tagIconSize, holder.binding.tagIcon)
                holder.binding.tagIcon.setImageResource(R.drawable.L4)
                visibility = View.VISIBLE
                // The position is read at tap time rather than bind time, so the index stays
                // correct after earlier items were inserted or removed.
                holder.binding.tagLayout.setOnDebouncedClick {
                    onTagClick?.invoke(holder.bindingAdapterPosition)
                }
            } else {
                holder.binding.tagContent.setOnDebouncedClick {

                }
            }
            holder.binding.tagIcon.visibility = visibility
            holder.binding.tagContent.visibility = View.VISIBLE

            holder.binding.tagContent.setTextColor(ResourceUtils.getColor(color.A1))
            // Picks the tag by bindingAdapterPosition rather than the position argument.
            val tag = tags?.get(holder.bindingAdapterPosition)
            holder.binding.tagContent.text = tag?.name
        } else {
            //添加标签按钮
            holder.binding.root.setBackgroundResource(R.drawable.l1)
            // The add cell gets a 65 dp minimum width, and its text is hidden so only the add icon
            // shows.
            holder.binding.root.minimumWidth = ResourceUtils.dpToPx(65)
            holder.binding.tagContent.visibility = View.GONE
            setViewSize(addIconSize, holder.binding.tagIcon)
            holder.binding.tagIcon.setImageResource(sharedDrawable.b0)
            holder.binding.tagIcon.visibility = View.VISIBLE
            holder.binding.root.setOnDebouncedClick {
                onAddClick?.invoke()
            }
        }
    }
}
