/*
 * Renders one BannerBean as a contest card in a Lego-based list: getViewHolder inflates the row,
 * and onBindData loads the banner image, sets the title and calls setStatusData to pick the status
 * colour, label and end-time row. Status comes from eventStatus when status is zero or more, and
 * otherwise from comparing the current time with eventTime. A tap routes the item's url through
 * DeepLinkRouter, tagged with the recording id when one was given or with a source page otherwise.
 * The constructor's context, recordingId and curPage stay the same for every row this component
 * binds.
 */
package com.lorrenia.chatlib.chat.family

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.shared.resource.R as ResourceR
import recording.SongRecordTracker
import deeplink.DeepLinkRouter
import deeplink.DeeplinkBuilder

import java.util.Calendar

class FamilyEventComponent(val context: Context, val recordingId: String, val curPage: String) : LegoComponent<FamilyEventComponent.ViewHolder, BannerBean>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.j2, parent, false))
    }

    override fun onBindData(holder: ViewHolder, item: BannerBean) {
        // The position is read when the tap happens, not at bind time, so it follows rows that
        // moved after binding.
        holder.itemView.setOnClickListener { view ->
            onItemClick(view, item, holder.absoluteAdapterPosition)
        }
        // Each step is null-safe, so with no view context or an invalid one the load is skipped
        // and the image keeps whatever it showed before.
        holder.contestImage.context?.takeIf { it.isValidContext() }
            ?.let { Glide.with(it) }
            ?.load(item.bannerImage)
            ?.into(holder.contestImage)
        setStatusData(holder, item)
        // family_chat_event is the page name FamilyEventFragment passes in, so that page shows
        // item.text while other pages show item.title.
        if (curPage == "family_chat_event") {
            holder.contestTitle.text = item.text
        } else {
            holder.contestTitle.text = item.title
        }
    }

    private fun onItemClick(view: View?, item: BannerBean, absoluteAdapterPosition: Int) {
        val deepLink = item.url
        // TextUtils.isEmpty treats null as empty, so deepLink is non-null whenever the !! is
        // reached.
        if (!TextUtils.isEmpty(recordingId) && !TextUtils.isEmpty(deepLink)) {
            DeepLinkRouter.route(context, SongRecordTracker.appendRecordingId(deepLink!!, recordingId))
        } else {
            DeepLinkRouter.route(context, DeeplinkBuilder.appendSourcePage(deepLink, "familyeventpage"))
        }
    }

    private fun setContestTimeEnd(contestTimeEnd: TextView, item: BannerBean) {
        try {
            contestTimeEnd.text =  item.endDatetime ?: ""
        } catch (e: Exception) {
        }
    }

    private  fun setStatusData(holder: ViewHolder, item: BannerBean) {
        // Hidden up front because holders are reused; only eventStatus 1 or 2, or a future
        // eventTime, turns it back on.
        holder.contestTimeEndContainer.visibility = View.GONE
        if (item.status >= 0) {
            when (item.eventStatus) {
                1 -> {
                    setContestTimeEnd(holder.contestTimeEnd, item)
                    holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(ResourceR.color.n1))
                    holder.contestStatus.text = ResourceUtils.getString(ResourceR.string.We)
                    holder.contestTimeEndContainer.visibility = View.VISIBLE
                }
                2 -> {
                    setContestTimeEnd(holder.contestTimeEnd, item)
                    holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(ResourceR.color.m1))
                    holder.contestStatus.text = ResourceUtils.getString(ResourceR.string.Ve)
                    holder.contestTimeEndContainer.visibility = View.VISIBLE
                }
                3 -> {
                    holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(ResourceR.color.l1))
                    holder.contestStatus.text = ResourceUtils.getString(ResourceR.string.Ue)
                }
            }
        } else {
            // eventTime is in seconds
            val now = Calendar.getInstance().time.time / 1000
            // Example: with now at 1000 and eventTime at 1500 the card gets the same colour and
            // label as eventStatus 2; at 1500 or later it gets the eventStatus 3 look.
            if (now < item.eventTime) {
                setContestTimeEnd(holder.contestTimeEnd, item)
                holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(ResourceR.color.m1))
                holder.contestStatus.text = ResourceUtils.getString(ResourceR.string.Ve)
                holder.contestTimeEndContainer.visibility = View.VISIBLE
            } else {
                holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(ResourceR.color.l1))
                holder.contestStatus.text = ResourceUtils.getString(ResourceR.string.Ue)
            }
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contestImage: ImageView by bindView(R.id.V1)
        val contestTitle: TextView by bindView(R.id.a2)
        val contestStatusContainer: RelativeLayout by bindView(R.id.X1)
        val contestStatus: TextView by bindView(R.id.W1)
        val contestTimeEndContainer: View by bindView(R.id.Z1)
        val contestTimeEnd: TextView by bindView(R.id.Y1)
    }
}
