/*
 * Backs a grid of up to several screenshot thumbnails for a report, followed by an "add shot"
 * slot. Item count and binding both derive from shotList. Positions below its size show a shot
 * with a delete icon, and the position just past the end shows the add image. Clicks are forwarded
 * by position to ReportShotPresenter for preview or deletion.
 */
package com.lorrenia.quasato.reported

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.starmakerapp.R

class ReportShotAdapter(
    mContext: Context,
    presenter: ReportShotPresenter,
    shotList: List<String>
) : androidx.recyclerview.widget.RecyclerView.Adapter<ReportShotAdapter.ReportViewHolder>() {
    private var context: Context
    private var shotList: List<String>
    private var presenter: ReportShotPresenter

    init {
        this.context = mContext
        this.presenter = presenter
        this.shotList = shotList
    }

    /**
     * An add slot is appended only while there are fewer than four shots. For example, 2 shots
     * give 3 items and 4 shots give 4 items. More than four shots are all shown, with no add slot.
     */
    override fun getItemCount(): Int = if (this.shotList.count() + 1 > 4) {
        this.shotList.count()
    } else {
        this.shotList.count() + 1
    }


    /**
     * When context.isAlive() is false, no Glide load starts, so the ImageView keeps whatever it
     * last displayed.
     */
    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        if (position < this.shotList.count()) {
            if (this.shotList.count() > 0) {
                val uri = shotList.getOrNull(position)
                (if (context.isAlive()) Glide.with(context) else null)?.load(uri)
                    ?.G0(RoundedCorners(DensityUtils.dp(4F)))
                    ?.into(holder.mShot)
                holder.mDeleteShot?.visibility = View.VISIBLE
            } else {
                (if (context.isAlive()) Glide.with(context) else null)?.load(R.drawable.ic_report_add_shot)
                    ?.into(holder.mShot)
                holder.mDeleteShot.visibility = View.GONE
            }
        } else {
            (if (context.isAlive()) Glide.with(context) else null)?.load(R.drawable.ic_report_add_shot)
                ?.into(holder.mShot)
            holder.mDeleteShot.visibility = View.GONE
        }

        // Listeners capture the position at bind time and are reset on every bind.
        holder.mShot.setOnClickListener {
            onPreviewClick(position, it)
        }

        holder.mDeleteShot.setOnClickListener {
            onDeleteClick(position, it)
        }

    }

    /**
     * For the add slot, previewShot receives shotList.count(), one past the last shot index.
     */
    private fun onPreviewClick(position: Int, view: View) {
        presenter.previewShot(position)
    }

    /**
     * If the presenter has no deleteListener, the tap does nothing.
     */
    private fun onDeleteClick(position: Int, view: View) {
        presenter.deleteListener?.deleteShot(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        val viewRv = LayoutInflater.from(context).inflate(com.lorrenia.starmakerapp.R.layout.item_report_shot, null, false)

        return ReportViewHolder(viewRv)
    }

    class ReportViewHolder(item: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(item) {
        val mShot by bindView<ImageView>(com.lorrenia.starmakerapp.R.id.iv_shot)
        val mDeleteShot by bindView<ImageView>(com.lorrenia.starmakerapp.R.id.iv_delete_shot)
    }
}
