/*
 * Renders one contest banner in the discover list: each bind loads the banner image, sets the
 * title, picks the status badge and countdown from the banner's status fields, and logs a show
 * event keyed by banner, scene and user. Clicking the row opens the banner's deep link, adding the
 * recordingId when one is given, and logs a click event with the same fields. setStatusData
 * chooses the badge branch and calls setContestTimeEnd for the countdown text, and tabKey feeds
 * the banner scene used in both events.
 */
package com.lorrenia.quasato.discover.component

import android.content.Context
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
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.user.UserManager

import java.util.Calendar

import dateformat.DateFormatUtil

import deeplink.DeepLinkRouter

import recording.SongRecordTracker.TrackerHelper

/**
 * 发现页比赛C端组件,新UI
 */
class ContestNewComponent(
    val context: Context,
    val recordingId: String?,
    val curPage: String?,
    val tabKey: String?
) :
    LegoComponent<ContestNewComponent.ViewHolder, BannerBean>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.j2, parent, false)
        return ViewHolder(view)
    }

    /**
     * The click listener is set again on every bind, so it captures the current item; its index is
     * absoluteAdapterPosition plus one, read at bind time, while the show event below reports the
     * position itself.
     */
    override fun onBindData(holder: ViewHolder, item: BannerBean) {
        holder.itemView.setOnClickListener { onItemClick(it, item, holder.absoluteAdapterPosition + 1) }
        // The image is requested only when the view's context passes isValidContext; otherwise no
        // load starts and the view keeps what it showed before.
        holder.contestImage.context?.takeIf { it.isValidContext() }?.run { Glide.with(this) }?.run { load(item.bannerImage) }?.run { into(holder.contestImage) }
        holder.contestTitle.text = item.title
        setStatusData(holder, item)
        // For tabKey "hot" the scene is "activity-center-hot"; a null tabKey yields
        // "activity-center-null".
        val bannerScene = "activity-center-" + tabKey
        val requestBannerToTrack = "activity_banner_show" + item.id + bannerScene + UserManager.userId()
        // The key joins event name, banner id, scene and current user id, so equal inputs give an
        // equal key, which is handed to trackOnce as the identity of this show.
        val hashCode = requestBannerToTrack.hashCode().toString()

        val builder = AnalyticsTracker2.EventBuilder()
        builder.putValue("banner_id", item.id)
        builder.put("url", item.url)
        builder.put("banner_scene", bannerScene)
        builder.put("index", holder.absoluteAdapterPosition.toString())
        builder.put("resource_id", item.resourceId)
        builder.put("r_info", item.rInfo)
        builder.put("activity_id", item.activityId)
        AnalyticsTracker2.trackOnce("activity_banner_show", builder, hashCode, 5)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contestImage by bindView<ImageView>(R.id.V1)
        val contestTitle by bindView<TextView>(R.id.a2)
        val contestStatusContainer by bindView<RelativeLayout>(R.id.X1)
        val contestStatus by bindView<TextView>(R.id.W1)
        val contestTimeEndContainer by bindView<View>(R.id.Z1)
        val contextIconTimeEnd by bindView<ImageView>(R.id.E6)
        val contestTimeEnd by bindView<TextView>(R.id.Y1)
    }


    /**
     * item 点击事件
     */
    private fun onItemClick(view: View, bannerBean: BannerBean, absoluteAdapterPosition: Int) {
        // With no recordingId the banner URL is opened unchanged; otherwise TrackerHelper.buildUrl
        // combines the URL with the recordingId before routing.
        if (recordingId.isNullOrEmpty()) {
            DeepLinkRouter.open(view.context, bannerBean.url)
        } else {
            DeepLinkRouter.open(view.context, TrackerHelper.buildUrl(bannerBean.url,recordingId))
        }

        // Fields mirror the show event in onBindData, except index, which arrives already offset
        // by one.
        val builder = AnalyticsTracker2.EventBuilder()
        builder.putValue("banner_id", bannerBean.id)
        builder.put("url", bannerBean.url)
        builder.put("banner_scene", "activity-center-" + tabKey)
        builder.put("index", absoluteAdapterPosition.toString())
        builder.put("resource_id", bannerBean.resourceId)
        builder.put("r_info", bannerBean.rInfo)
        builder.put("activity_id", bannerBean.activityId)
        AnalyticsTracker2.track("activity_banner_click", builder)
    }

    private fun setStatusData(holder: ViewHolder, bannerBean: BannerBean) {
        // Hidden first so a recycled holder does not keep the countdown from a previous banner;
        // only the branches that set it to VISIBLE show it.
        holder.contestTimeEndContainer.visibility = View.GONE
        // A non-negative status lets eventStatus decide: 1 and 2 fill the countdown text but only
        // 2 reveals it, 3 shows the final badge with no countdown, and any other value leaves the
        // badge colour and text as they were.
        if (bannerBean.status >= 0) {
            var eventStatus = bannerBean.eventStatus
            when (eventStatus) {
                1
                ->{
                    setContestTimeEnd(holder.contestTimeEnd, holder.contextIconTimeEnd, bannerBean)
                    holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(color.n1))
                    holder.contestStatus.text = ResourceUtils.getString(string.We)
                    holder.contestTimeEndContainer.visibility = View.GONE
                }
                2
                ->{
                    setContestTimeEnd(holder.contestTimeEnd, holder.contextIconTimeEnd, bannerBean)
                    holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(color.m1))
                    holder.contestStatus.text = ResourceUtils.getString(string.Ve)
                    holder.contestTimeEndContainer.visibility = View.VISIBLE
                }
                3
                ->{
                    holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(color.l1))
                    holder.contestStatus.text = ResourceUtils.getString(string.Ue)
                }

            }
        } else {
            // 状态为负时按当前时间与 eventTime 比较决定显示
            val nowTime = Calendar.getInstance().time.time / 1000 // 当前时间 （秒）
            // Milliseconds are divided by 1000, so eventTime is compared as seconds; if eventTime
            // is 600 seconds after now, the badge matches eventStatus 2 with a visible countdown,
            // otherwise it matches eventStatus 3.
            if (nowTime < bannerBean.eventTime) {
                setContestTimeEnd(holder.contestTimeEnd, holder.contextIconTimeEnd, bannerBean)
                holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(color.m1))
                holder.contestStatus.text = ResourceUtils.getString(string.Ve)
                holder.contestTimeEndContainer.visibility = View.VISIBLE
            } else {
                holder.contestStatusContainer.setBackgroundColor(ResourceUtils.getColor(color.l1))
                holder.contestStatus.text = ResourceUtils.getString(string.Ue)
            }
        }
    }

    private fun setContestTimeEnd(contestTimeEnd: TextView?, contestIconTimeEnd: ImageView, bannerBean: BannerBean) {
        try {
            // Exactly 2592000 seconds still takes the formatted branch; only larger values hide
            // the clock icon and show the fixed string instead of a duration.
            if (bannerBean.remainSeconds > 2592000) {//30天
                contestIconTimeEnd.visibility = View.GONE
                contestTimeEnd?.text = ResourceUtils.getString(string.Xe)
            } else {
                contestIconTimeEnd.visibility = View.VISIBLE
                contestTimeEnd?.text = DateFormatUtil.formatDuration(bannerBean.remainSeconds)
            }
        } catch (e: Exception) {
        }
    }
}
