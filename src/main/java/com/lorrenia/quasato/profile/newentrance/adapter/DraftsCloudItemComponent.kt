/*
 * Binds one cloud draft row in a list: cover, song name, grade, creation time, type icon and
 * multi-dimension score. Each bind redraws the row from flags on a mutable DraftsCloudItemModel,
 * switching between normal mode (action button, restore progress, failure icon) and edit mode (a
 * selection toggle). Clicks change isSelect on that same model and report it to the
 * OnItemClickListener, so the listener and the component share the model's state. Drafts that are
 * not from Android are dimmed and only show a tip when clicked.
 */
package com.lorrenia.quasato.profile.newentrance.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.publish.bean.CloudDraftBean
import com.lorrenia.quasato.shared.resource.R.drawable
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import timeutil.DateFormatUtil
import databinding.DraftsCloudItemBinding

class DraftsCloudItemComponent constructor(val onItemClickListener: DraftsCloudItemComponent.OnItemClickListener) :
    TraceLegoComponent<DraftsCloudItemComponent.ViewHolder, DraftsCloudItemComponent.DraftsCloudItemModel>() {

    override fun onViewVisible(holder: ViewHolder, model: DraftsCloudItemModel) {
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = DraftsCloudItemBinding.inflate(LayoutInflater.from(container.context))
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: DraftsCloudItemModel) {
        val cloudDraftItem = model.cloudDraftBean
        // These resets run first because view holders are reused; edit mode sets the selection
        // again later from the model.
        holder.binding.btnSelectStatus.isSelected = false
        holder.binding.imgFailedIcon.setGone()
        // The cover only loads when the app context exists and is valid; otherwise the image view
        // is not touched.
        AppContextHolder.context?.takeIf { it.isValidContext() }?.let {
            Glide.with(it)?.load(cloudDraftItem?.cover)
                ?.p0(drawable.draft_cover_placeholder)?.p(drawable.draft_cover_placeholder)?.c()
                ?.into(holder.binding.ivImg)
        }

        holder.binding.tvSongName.text = cloudDraftItem?.songName

        // A null bean or an empty grade hides the grade view.
        cloudDraftItem?.grade?.takeIf { it.isNotEmpty() }?.let {
            holder.binding.textGrad.visibility = View.VISIBLE
            holder.binding.textGrad.text = it
        } ?: let {
            holder.binding.textGrad.visibility = View.GONE
        }

        // createdOn holds seconds and is multiplied into milliseconds, so 1700000000 becomes
        // 1700000000000; a null value formats time 0.
        holder.binding.tvCreateTime.text =
            DateFormatUtil.format((cloudDraftItem?.createdOn ?: 0L) * 1000, "yyyy-MM-dd HH:mm")
        // The checks run in this order: a non-Android draft shows a tip, an item in operation
        // shows another tip, and a fake item is ignored silently. Only after all three pass is
        // isSelect set to true and the listener called with this bind's model.
        holder.binding.btnAction.setOnClickListener {
            if (cloudDraftItem?.isPlatFormAndroid() != true) {
                ToastUtils.showToast(string.draft_other_platform_tip)
                return@setOnClickListener
            }
            if (model.isInOperation) {
                ToastUtils.showToast(string.draft_in_operation_tip)
                return@setOnClickListener
            }
            if (model.isFakeItem) {
                return@setOnClickListener
            }

            model.isSelect = true
            onItemClickListener.onItemClick(model)
        }


        // Edit mode hides the action button, the progress bar and the failure icon, and shows the
        // selection area, whose state comes from model.isSelect.
        if (model.isEdit) {
            holder.binding.btnAction.setGone()
            holder.binding.progressRestore.setGone()
            holder.binding.flSelectDelete.setVisible()
            holder.binding.imgFailedIcon.setGone()
            holder.binding.btnSelectStatus.isSelected = model.isSelect
        } else {
            // The progress value is set on every normal-mode bind, even when the bar is hidden
            // below.
            holder.binding.progressRestore.progress = model.progress
            holder.binding.flSelectDelete.setGone()
            // A fake item keeps its action button hidden until uploadSuccess is true.
            if (model.isFakeItem && !model.uploadSuccess) {
                holder.binding.btnAction.visibility = View.GONE
            } else {
                holder.binding.btnAction.visibility = View.VISIBLE
            }
            // The progress bar shows only when all three hold: the item is fake, it is in
            // operation, and its upload has not succeeded.
            if (model.isFakeItem && model.isInOperation && !model.uploadSuccess) {
                holder.binding.progressRestore.visibility = View.VISIBLE
            } else {
                holder.binding.progressRestore.visibility = View.GONE
            }

            // A row in operation only dims its button to half opacity and stays clickable; the
            // click handler above shows the in-operation tip instead.
            holder.binding.btnAction.alpha = if (model.isInOperation) 0.5f else 1f
            if (model.showRestoreResultFailed) {
                holder.binding.imgFailedIcon.visibility = View.VISIBLE
            } else {
                holder.binding.imgFailedIcon.visibility = View.GONE
            }
        }

        holder.binding.imgType.visibility = if (model.cloudDraftBean?.isVideo() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val score5dBean = model.cloudDraftBean?.score5dBean

        // The score view is hidden when there is no score, when the total is under 60, or when the
        // grade is exactly "C". For example, a total of 75 with grade "B" shows 75, while the same
        // total with grade "C" is hidden.
        if (score5dBean == null || score5dBean.total < 60f || cloudDraftItem?.grade == "C") {
            holder.binding.viewMultiScore.setGone()
        } else {
            holder.binding.viewMultiScore.setVisible()
            holder.binding.viewMultiScore.setScore(score5dBean.total)
        }


        // Each tap flips isSelect and updates the toggle at once without a rebind, then notifies
        // the listener so it can track the selection.
        holder.binding.flSelectDelete.setOnClickListener {
            if (cloudDraftItem?.isPlatFormAndroid() != true) {
                ToastUtils.showToast(string.draft_other_platform_tip)
                return@setOnClickListener
            }
            model.isSelect = !model.isSelect
            holder.binding.btnSelectStatus.isSelected = model.isSelect
            onItemClickListener.onItemSelectChanged(model)
        }

        // Rows for non-Android drafts are drawn at 30% opacity.
        holder.binding.root.alpha = if (model.cloudDraftBean?.isPlatFormAndroid() == true) 1f else 0.3f

        // For non-Android drafts the toggle is forced off even in edit mode, but model.isSelect
        // itself is left as it is.
        if (model.cloudDraftBean?.isPlatFormAndroid() != true) {
            holder.binding.btnSelectStatus.isSelected = false
        }
    }


    /**
     * 数据model
     */
    class DraftsCloudItemModel constructor(
        val cloudDraftBean: CloudDraftBean? = null,
        var progress: Int = 0,
        var showRestoreResultFailed: Boolean = false,
        var isRestoring: Boolean = false,
        var isEdit: Boolean = false,
        var isSelect: Boolean = false,
        val index: Int? = cloudDraftBean?.cloudId,
        var isInOperation: Boolean = false,
        var isFakeItem: Boolean = false,
        var uploadSuccess: Boolean = false
    )

    //创建VH
    class ViewHolder(binding: DraftsCloudItemBinding) : BindingViewHolder<DraftsCloudItemBinding>(binding)

    /**
     * onItemClick receives the model after its isSelect has been set to true; onItemSelectChanged
     * receives it after each toggle in edit mode.
     */
    interface OnItemClickListener {
        fun onItemClick(model: DraftsCloudItemModel)

        fun onItemSelectChanged(model: DraftsCloudItemModel)
    }
}
