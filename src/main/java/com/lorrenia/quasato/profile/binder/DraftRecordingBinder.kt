/*
 * Binds draft recordings to list rows and turns row gestures into calls on the listeners passed to
 * ListItemBinder. createViewHolder inflates the row and attaches its click handlers once per
 * holder. bindData then stores the current DraftRecording on the holder, so those handlers act on
 * whatever item the recycled row shows now. Each DraftRecording's edit-mode flag sets how the row
 * behaves: with it on, the select box shows, long press and the action button are off, and a row
 * tap flips the item's selection; with it off, row taps and the action button report the
 * underlying recording.
 */
package com.lorrenia.quasato.profile.binder

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import drafts.DraftRecording
import imageloader.ImageLoader
import textstyle.SizeFormatter

class DraftRecordingBinder(mItemClickListener: ListItemBinder.OnItemClickListener, mItemLongClickListener: ListItemBinder.OnItemLongClickListener?, mItemSelectListener: ListItemBinder.OnItemSelectListener?) : ListItemBinder<DraftRecording, DraftRecordingBinder.DraftViewHolder>(mItemClickListener, mItemLongClickListener, mItemSelectListener) {
    // In edit mode a tap on the row toggles its selection instead of opening it.
    private fun handleRowClick(holder: DraftViewHolder, view: View, view1: View?) {
        if (holder.recording?.isEditMode() ?: false) {
            holder.selectDeleteContainer.callOnClick()
        } else {
            itemClickListener.onItemClick(view, holder.recording?.getRecording())
        }
    }

    /**
     * Always returns true, so the press is consumed even when no long-click listener was given;
     * bindData turns long-clicks off in edit mode, so this runs only outside it.
     */
    private fun handleRowLongClick(holder: DraftViewHolder, view: View): Boolean {
        itemLongClickListener?.onItemLongClick(view, holder.recording)
        return true
    }

    /**
     * Flips the model's selection, then reads it back to set the icon, so the icon follows the
     * model; with no recording bound the icon ends up unselected. It runs when the select box is
     * tapped, or in edit mode when the row is tapped, through callOnClick.
     */
    private fun handleSelectToggle(holder: DraftViewHolder, view: View) {
        holder.recording?.let {
            it.setSelected(!(holder.recording?.isSelected() ?: false))
        }
        val view1 = holder.selectDeleteIcon
        val isD = holder.recording?.isSelected() ?: false
        view1.isSelected = isD
        itemSelectListener?.onItemSelect(view, holder.recording)
    }

    /**
     * Sends the same recording as a plain row tap; only the view passed along, which is the action
     * button, tells the two apart.
     */
    private fun handleDeleteClick(holder: DraftViewHolder, view: View) {
        itemClickListener.onItemClick(view, holder.recording?.getRecording())
    }

    override fun bindData(holder: DraftViewHolder, model: DraftRecording) {
        // Stored first because the click handlers set in createViewHolder read the item from the
        // holder, not from this call.
        holder.recording = model
        // Each branch below sets the state both ways, since a recycled row keeps whatever the
        // previous item left on it.
        if (model.isEditMode()) {
            holder.selectDeleteContainer.visibility = View.VISIBLE
            holder.selectDeleteIcon.isSelected = model.isSelected()
        } else {
            holder.selectDeleteContainer.visibility = View.GONE
        }

        if (model.isFailed()) {
            holder.failedIcon.visibility = View.VISIBLE
            holder.title.setTextColorRes(R.color.common_base_color)
        } else {
            holder.failedIcon.visibility = View.GONE
            holder.title.setTextColorRes(R.color.black_32333B)
        }

        // Long press is off in edit mode, where a row tap selects instead.
        holder.itemView.isLongClickable = !model.isEditMode()
        holder.actionButton.visibility = if (model.isEditMode()) View.GONE else View.VISIBLE

        val recording = model.getRecording()
        ImageLoader.with(AppContext.getContext())
                .load(recording.getCoverUrl())
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .centerCrop()
                .into(holder.coverImage)

        // A null title becomes empty and surrounding whitespace is trimmed, so the grade, when
        // present, follows the title text directly.
        val desc = "${(recording.getTitle() ?: "").trim()}"
        val builder = SpannableStringBuilder(desc)
        // An empty or null grade leaves the title plain; otherwise the grade is appended in its
        // own color.
        if (!TextUtils.isEmpty(recording.getGrade())) {
            val gradeColor = ResourceUtils.getColor(R.color.me_feed_title_grade_color)
            builder.append(SizeFormatter.format(recording.getGrade(), gradeColor, 17))
        }

        holder.title.text = builder
        if (recording.isVideo()) {
            holder.typeIcon.visibility = View.VISIBLE
            holder.typeIcon.setImageResource(R.drawable.icon_isvideo)
        } else {
            holder.typeIcon.visibility = View.GONE
        }

        holder.timestamp.text = DateFormatter.formatWithPattern(recording.getRecordTime(), "yyyy-MM-dd HH:mm")

    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DraftViewHolder {
        val view = inflater.inflate(R.layout.item_profile_detail_draft, parent, false)
        val holder = DraftViewHolder(view)
        holder.itemView.setOnClickListener { view1 -> handleRowClick(holder, view, view1) }
        holder.itemView.setOnLongClickListener { view1 -> handleRowLongClick(holder, view1) }
        holder.selectDeleteContainer.setOnClickListener { view1 -> handleSelectToggle(holder, view1) }
        holder.actionButton.setOnClickListener { view1 -> handleDeleteClick(holder, view1) }
        return holder
    }

    /**
     * Each view is looked up on first access and then cached by its lazy delegate. recording stays
     * null until the first bindData, which is why the handlers reach it through safe calls.
     */
    class DraftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recording: DraftRecording? = null
        val coverImage: ImageView by lazy { itemView.findViewById<ImageView>(R.id.img_cover) }
        val title: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_title) }
        val typeIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.img_type) }
        val marker: ImageView by lazy { itemView.findViewById<ImageView>(R.id.img_marker) }
        val fileSize: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_filesize) }
        val grade: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_grade) }
        val timestamp: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_timestamp) }
        val actionButton: TextView by lazy { itemView.findViewById<TextView>(R.id.btn_action) }
        val failedIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.img_failed_icon) }
        val selectDeleteContainer: FrameLayout by lazy { itemView.findViewById<FrameLayout>(R.id.fl_select_delete) }
        val selectDeleteIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_select_delete) }
    }
}
