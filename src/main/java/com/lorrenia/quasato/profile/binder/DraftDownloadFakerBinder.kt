/*
 * Shows a placeholder row for a cloud draft that is being downloaded. It uses view binding and
 * reads the cover, title, grade, date, video flag and score from item.cloudDraftBean. From the
 * item itself it reads the download progress and whether the download failed. Each view's
 * visibility or value is set on every bind, so a recycled holder shows nothing left over from an
 * earlier item.
 */
package com.lorrenia.quasato.profile.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.profile.bean.DraftDownloadFakerBean
import com.lorrenia.quasato.shared.resource.R
import dateformat.DateFormatUtil
import databinding.DraftDownloadFakerItemBinding

class DraftDownloadFakerBinder : BaseItemViewBinder<DraftDownloadFakerBean, DraftDownloadFakerBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: DraftDownloadFakerBean) {
        // As in DraftBinder, no image load starts unless the app context exists and isAlive.
        AppContextHolder.context
            ?.let { if (it.isAlive) Glide.with(it) else null }
            ?.load(item.cloudDraftBean.cover)
            ?.p0(R.drawable.M)
            ?.p(R.drawable.M)
            ?.c()
            ?.into(holder.binding.coverImage)
        holder.binding.titleText.text = item.cloudDraftBean.songName
        // The grade appears only when it is non-null and non-empty; the elvis branch runs only
        // when takeIf yields null.
        item.cloudDraftBean.grade?.takeIf {
            it.isNotEmpty()
        }?.run {
            holder.binding.textGrad.isVisible = true
            holder.binding.textGrad.text = this
        } ?: run {
            holder.binding.textGrad.isGone = true
        }
        // createdOn is multiplied by 1000 before formatting, so 1,700,000,000 is passed on as
        // 1,700,000,000,000.
        holder.binding.dateText.text =
            DateFormatUtil.formatDate(item.cloudDraftBean.createdOn * 1000, "yyyy-MM-dd HH:mm")

        // A failed download swaps the progress bar for the failure icon; otherwise the bar is
        // shown and updated to the current progress on each bind.
        if (item.isDownloadFailed) {
            holder.binding.progressBar.setGone()
            holder.binding.imgFailedIcon.isVisible = true
        } else {
            holder.binding.progressBar.setVisible()
            holder.binding.progressBar.setProgress(item.progress)
            holder.binding.imgFailedIcon.isVisible = false
        }

        // Comparing with true makes a null isVideo count as not video.
        holder.binding.imgType.isVisible = item.cloudDraftBean.isVideo == true

        // The score view is hidden when score5dBean is null; otherwise it shows that bean's total.
        if (item.cloudDraftBean.score5dBean == null) {
            holder.binding.viewMultiScore.setGone()
        } else {
            holder.binding.viewMultiScore.setVisible()
            holder.binding.viewMultiScore.setScore(item.cloudDraftBean.score5dBean!!.total)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        // The binding is inflated with attachToParent false, because RecyclerView adds the row to
        // the parent itself.
        return ViewHolder(
            DraftDownloadFakerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    class ViewHolder(binding: DraftDownloadFakerItemBinding) : BindingViewHolder<DraftDownloadFakerItemBinding>(binding)
}
