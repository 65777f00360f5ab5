/*
 * Shows one recording draft as a list row and routes taps on that row to the listeners passed to
 * the constructor. onCreateViewHolder attaches click handlers once per holder. Those handlers read
 * holder.recording, which onBindViewHolder replaces on every bind, so they always act on the item
 * currently shown. The item's isEditing flag decides what a tap does: a row tap either opens the
 * item or toggles its selection. Disabled items are dimmed, and all of their interactive views are
 * switched off.
 */
package com.lorrenia.quasato.profile.binder

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.recorder.recorderlib.view.CommonMultiScoreView
import com.lorrenia.recorderinterfacelib.model.RalviRaDraftInfo
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.GradeTextHelper
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedR
import dateformat.DateFormatUtil
import imageloader.GlideHelper
import recordingbadge.RecordingBadgeHelper
import draftmodel.RecordingDraftItem

class DraftBinder(
    mItemClickListener: ProfileItemBinder.OnItemClickListener,
    mItemLongClickListener: ProfileItemBinder.OnItemLongClickListener?,
    mItemSelectListener: ProfileItemBinder.OnItemSelectListener?
) : ProfileItemBinder<RecordingDraftItem, DraftBinder.ViewHolder>(
    mItemClickListener,
    mItemLongClickListener,
    mItemSelectListener
) {

    /**
     * The handlers are set only here, not per bind, so they must read the item from
     * holder.recording instead of capturing one.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.Z9, parent, false)
        return ViewHolder(view).apply {
            itemView.setOnClickListener { onItemClick(view) }
            itemView.setOnLongClickListener { onItemLongClick(it) }
            container.setOnClickListener { onSelectClick(it) }
            actionText.setOnClickListener { onActionClick(it) }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecordingDraftItem) {
        // Keeping the bound item on the holder lets the creation-time handlers act on the current
        // row after recycling.
        holder.recording = item
        // Both branches set visibility because holders are reused; without the else, a row first
        // bound while editing would keep its selection box.
        if (item.isEditing) {
            holder.container.visibility = View.VISIBLE
            holder.selectView.isSelected = item.isSelected
        } else {
            holder.container.visibility = View.GONE
        }
        if (item.isHighlighted) {
            holder.highlightView.isVisible = true
            holder.titleText.setTextColorRes(SharedR.color.G0)
        } else {
            holder.highlightView.isGone = true
            holder.titleText.setTextColorRes(SharedR.color.f)
        }
        // While editing, long-press is off and the action text is hidden, so the only interaction
        // left is toggling selection.
        holder.itemView.isLongClickable = !item.isEditing

        holder.actionText.isVisible = !item.isEditing

        val recordingModel = item.recording
        // ralviRa may be null, so the grade and score lookups below use safe calls and fall
        // back to hiding their views.
        val ralviRa = RalviRaDraftInfo.fromJsonStr(recordingModel.draftJson, recordingModel.draftInfoKey)

        // Cover
        AppContextHolder.context?.let {
            // Glide.with is reached only when the context exists and isAlive; otherwise the chain
            // yields null and no load is started.
            if (it.isAlive)
                Glide.with(it)
            else
                null
        }?.load(recordingModel.coverUrl)
            ?.p0(SharedR.drawable.M)
            ?.p(SharedR.drawable.M)
            ?.c()
            ?.let { GlideHelper.loadCover(it, recordingModel.coverUrl) }
            ?.into(holder.coverImage)

        //Song name
        val songName = recordingModel.title?.trim() ?: ""
        val songNameAttrStr = SpannableStringBuilder(songName)
        holder.titleText.text = songNameAttrStr

        // Both branches set tagIcon, so a recycled row never keeps a badge from an earlier item.
        if (RecordingBadgeHelper.isBadged(recordingModel)) {
            holder.tagIcon.isVisible = true
            holder.tagIcon.setImageResource(GeneralR.drawable.s1)
        } else {
            holder.tagIcon.isVisible = false
        }

        holder.dateText.text =
            DateFormatUtil.formatDate(recordingModel.createdTime, "yyyy-MM-dd HH:mm")

        val grade = ralviRa?.ralviRaInfo?.grade
        val score = ralviRa?.ralviRaInfo?.sMMultiAllScore
        // Both comparisons are strict: grade 3 with totalScore 72 shows the score, while grade 2,
        // or a totalScore of exactly 60, hides it.
        if (grade != null && grade > 2 && score != null && score.totalScore > 60f) {
            holder.scoreView.isVisible = true
            holder.scoreView.setScore(score.totalScore)
        } else {
            holder.scoreView.isGone = true
        }

        // The grade text stays hidden unless GradeTextHelper returns a non-null, non-empty string
        // for the grade.
        if (grade == null) {
            holder.gradeText.isGone = true
        } else {
            val gradeStr = GradeTextHelper.gradeText(grade)
            holder.gradeText.isVisible = gradeStr?.isNotEmpty() == true
            holder.gradeText.text = GradeTextHelper.gradeText(grade)
        }

        // The row, the selection box and the action text are switched off together at alpha 0.3;
        // the else branch restores them for recycled holders.
        if (item.isDisabled()) {
            holder.itemView.alpha = 0.3f
            holder.itemView.isEnabled = false
            holder.container.isEnabled = false
            holder.actionText.isEnabled = false
        } else {
            holder.itemView.alpha = 1F
            holder.itemView.isEnabled = true
            holder.container.isEnabled = true
            holder.actionText.isEnabled = true
        }
    }


    /**
     * Each view is looked up on first access and then cached for the holder's lifetime.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recording: RecordingDraftItem? = null
        val container : FrameLayout by lazy {
            itemView.findViewById(R.id.S9)
        }
        val selectView : ImageView by lazy {
            itemView.findViewById(R.id.Bj)
        }
        val coverImage : ImageView by lazy {
            itemView.findViewById(R.id.Ac)
        }
        val highlightView : ImageView by lazy {
            itemView.findViewById(R.id.Fc)
        }
        val titleText : TextView by lazy {
            itemView.findViewById(R.id.XO)
        }
        private val badgeImage : ImageView by lazy {
            itemView.findViewById(R.id.Qc)
        }
        val tagIcon : ImageView by lazy {
            itemView.findViewById(R.id.md)
        }
        val dateText : TextView by lazy {
            itemView.findViewById(R.id.VO)
        }
        val actionText : TextView by lazy {
            itemView.findViewById(R.id.w1)
        }
        val gradeText : TextView by lazy {
            itemView.findViewById(R.id.NB)
        }
        val scoreView : CommonMultiScoreView by lazy {
            itemView.findViewById(R.id.mR)
        }
    }

    /**
     * While editing, a row tap is turned into a click on the selection container, which runs
     * onSelectClick.
     */
    private fun ViewHolder.onItemClick(view : View){
        if (recording?.isEditing == true) {
            container.callOnClick()
        } else
            itemClickListener.onItemClick(view, recording)
    }

    /**
     * Returning true consumes the long-press even when no listener is set, so no normal click
     * follows it.
     */
    private fun ViewHolder.onItemLongClick(view : View): Boolean {
        itemLongClickListener?.onItemLongClick(view, recording)
        return true
    }

    private fun ViewHolder.onSelectClick(view : View){
        // A null recording counts as unselected; the safe call then skips the toggle, selectView
        // is cleared, and the listener still receives null.
        recording?.isSelected = !(recording?.isSelected ?: false)
        selectView.isSelected = recording?.isSelected ?: false
        itemSelectListener?.onItemSelect(view, recording)
    }

    /**
     * The action text reports through the same listener as the row, but passes the action view
     * rather than the row.
     */
    private fun ViewHolder.onActionClick(view : View){
        itemClickListener.onItemClick(view, recording)
    }
}
