/*
 * Renders one community card in a list, with its behaviour switched by the recordLabel string
 * given at construction. getViewHolder inflates the item binding once per holder. onBindData fills
 * in the cover, title and counts, then calls checkApplicationStatus to show or hide the
 * application-status group, and then installs a debounced click handler. That handler either opens
 * the community rules screen or routes to the community detail page and logs an analytics event.
 * Only the labels "community_application" and "community_own" are compared; any other value,
 * including null, takes the non-own branches.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.seldarel.community.R.color
import com.seldarel.community.R.drawable
import com.seldarel.community.bean.CommunityDetailInfo
import com.seldarel.community.ui.CommunityRuleActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.bean.BasicCommunityInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.string
import kk.AnalyticsLogHelper
import nk.CommunityRecordItemBinding
import x90.CommunityRouter

class CommunityRecordComponent(private val recordLabel: String?) :
    LegoComponent<CommunityRecordComponent.ViewHolder, CommunityRecordComponent.RecordModel>() {

    /**
     * communityId is read from community.cId once, when the model is built, and is a read-only
     * property from then on.
     */
    class RecordModel(val community: CommunityDetailInfo) {
        val communityId: Long? = community.cId
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(CommunityRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(vh: ViewHolder, model: RecordModel) {
        vh.binding.apply {
            // The image is loaded only when the view's context passes isContextValid; otherwise no
            // load is issued and the cover view is left untouched.
            val requestManager: RequestManager? = if (ivCover.context.isContextValid()) Glide.with(ivCover) else null
            requestManager?.load(model.community.cover)?.into(ivCover)
            txtCommunityName.text = model.community.title
            // Both counts fall back to "0" when the formatter returns null, so each string
            // template always gets an argument.
            txtMemberCount.text = ResourceUtils.getString(
                string.community_members_count,
                NumberFormatUtils.formatCount(model.community.memberCount) ?: "0"
            )
            txtCommentCount.text = ResourceUtils.getString(
                string.community_comments_count,
                NumberFormatUtils.formatNumber(model.community.commentNum) ?: "0"
            )

            // This runs on every bind because holders are reused, so the status group must be
            // shown or hidden again for each item.
            checkApplicationStatus(vh, model.community)

            // The listener is set on every bind so that it captures the current model;
            // bindingAdapterPosition is read when the click happens. For example, with
            // "community_own" the page_tag is "me", the sectionId is "7" and the event ends in
            // mepopularpage_click; any other label gives "application", no sectionId and
            // community_mycommunity_list_click.
            root.setOnDebouncedClick {
                // Applications that are not approved yet open the community rules instead of the community
                if (recordLabel == "community_application" && model.community.applyStatus != 1) {
                    CommunityRuleActivity.start(vh.itemView.context, model.community)
                    return@setOnDebouncedClick
                }
                val traceSource = if (recordLabel == "community_own") "me" else "application"
                val sectionId = if (recordLabel == "community_own") "7" else null
                CommunityRouter.openCommunityDetail(vh.itemView.context, model.community.cId, sectionId = sectionId)
                AnalyticsTracker2
                    .logEvent(
                        if (recordLabel == "community_own") {
                            "community_communities_mepopularpage_click"
                        } else {
                            "community_mycommunity_list_click"
                        },
                        AnalyticsTracker2
                            .EventBuilder()
                            .putString("page_tag", traceSource)
                            .putLong("community_id", model.community.cId)
                            .putString(
                                "r_info",
                                model.community.rInfo,
                            ).putInt("card_position", vh.bindingAdapterPosition)
                    )
            }
        }
    }

    /**
     * onBindData passes a CommunityDetailInfo here, which therefore satisfies BasicCommunityInfo.
     * The group is shown only for the application label with a positive status. For example, a
     * status of 0 or null hides the group. A status of 4 shows the group but matches no colour
     * branch, so the text colour and icon keep whatever they were set to before.
     */
    private fun checkApplicationStatus(vh: ViewHolder, community: BasicCommunityInfo) {
        val applicationStatus = community.applyStatus
        val isApp = recordLabel == "community_application" && (applicationStatus != null && applicationStatus > 0)
        vh.binding.groupApplyStatus.visibility = if (isApp) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (!isApp) {
            return
        }

        // Each matched status sets both the text colour and the icon from the matching pending,
        // approved or rejected resources.
        when (applicationStatus) {
            2 -> {
                vh.binding.txtStatus.setTextColorRes(color.apply_status_pending)
                vh.binding.ivStatus.setImageResource(drawable.ic_apply_status_pending)
            }
            1 -> {
                vh.binding.txtStatus.setTextColorRes(color.apply_status_approved)
                vh.binding.ivStatus.setImageResource(drawable.ic_apply_status_approved)
            }
            3 -> {
                vh.binding.txtStatus.setTextColorRes(color.apply_status_rejected)
                vh.binding.ivStatus.setImageResource(drawable.ic_apply_status_rejected)
            }
        }
        // The text is set for every positive status, including those that no branch above matched.
        vh.binding.txtStatus.text = AnalyticsLogHelper.getApplyStatusText(applicationStatus)
    }

    /**
     * Fallback line spacing is turned off once, when the holder is created, rather than on each
     * bind.
     */
    class ViewHolder(val binding: CommunityRecordItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.txtCommunityName.disableFallbackLineSpacing()
        }
    }
}
