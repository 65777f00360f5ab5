/*
 * Renders one party benefit task row with a title, reusable reward views, a progress count and an
 * action button driven by the task status. A show event is logged once per bean. Button taps reach
 * the RoomItemListener either as a deep link or as a pick by type and key.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.PartyExclusiveBenefitsTaskRewardHolder
import com.bumptech.glide.R as GlideR
import com.lorrenia.common.R as CommonR
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.ktv.bean.PartyExclusiveBenefitsBean
import java.util.HashMap

class PartyBenefitsBinder(private val page: String, private val mExchangeInteraction: RoomItemListener) : ViewHolderDelegate<PartyBenefitsBinder.BenefitHolder, PartyBenefitsBinder.BenefitModel>() {
    override fun createViewHolder(parent: ViewGroup): BenefitHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.h4, parent, false)
        return BenefitHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder2(holder: BenefitHolder, model: BenefitModel) {
        // A model without a bean skips the whole bind.
        val bean = model.bean ?: return
        val pickRun = Runnable {
            mExchangeInteraction.onItemPickedWithLabel(bean.type, bean.key)
        }

        // The flag lives on the bean, so each bean object is logged as shown only once, even when
        // its row is bound again while scrolling.
        if (!bean.hasLogShow) {
            bean.hasLogShow = true
            holder.logShow(page, bean.type, bean.key)
        }

        holder.tvItemTitle.setText(bean.value)

        // Trims llMoney to the reward count before the loop, so only missing rows need inflating.
        // With 4 children and 1 reward, three are removed, and a null reward list clears them all.
        holder.llMoney.removeChildrenFrom(bean.reward?.size ?: 0)
        bean.reward?.forEachIndexed { index, rewardBean ->
            if (holder.llMoney.childCount <= index) {
                LayoutInflater.from(holder.itemView.context).inflate(R.layout.D6, holder.llMoney, false).run {
                    setTag(GlideR.id.a, PartyExclusiveBenefitsTaskRewardHolder(this))
                    holder.llMoney.addView(this)
                }
            }
            (holder.llMoney.getChildAt(index).getTag(GlideR.id.a) as PartyExclusiveBenefitsTaskRewardHolder).bind(rewardBean)
        }

        holder.tvDesc.text = "${bean.num}/${bean.total}"

        holder.btnGo.text = bean.statusDes
        holder.btnGo.setTextColorRes(CommonR.color.Y)
        // This deep-link listener stays only for status 0 and any unlisted status. Status 1
        // replaces it and status 2 removes it. A null or empty link makes the tap do nothing, not
        // even log.
        holder.btnGo.setOnClickListener {
            val deepUrl = bean.deepLinkUrl

            if (!deepUrl.isNullOrEmpty()) {
                holder.logClick(page, bean.type, bean.key)
                mExchangeInteraction.onItemPicked(deepUrl)
            }
        }
        // Statuses 0, 1 and 2 override the colour set above. With status 1, a tap picks by type
        // and key; with status 2, the button has no click at all.
        when (bean.status) {
            1 -> {
                holder.btnGo.setBackgroundResource(CommonR.drawable.m)
                holder.btnGo.setTextColorRes(CommonR.color.f0)
                holder.btnGo.setOnClickListener {
                    pickRun.run()
                }
            }
            2 -> {
                holder.btnGo.setOnClickListener(null)
                holder.btnGo.setBackgroundResource(CommonR.drawable.k)
                holder.btnGo.setTextColorRes(R.color.N)
            }
            0 -> {
                holder.btnGo.setBackgroundResource(CommonR.drawable.m)
                holder.btnGo.setTextColorRes(CommonR.color.f0)
            }
        }
    }

    class BenefitModel(@JvmField var bean: PartyExclusiveBenefitsBean?)

    class BenefitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvItemTitle: TextView by bindView(R.id.pq)
        val llMoney: LinearLayout by bindView(R.id.kf)
        val btnGo: TextView by bindView(R.id.B0)
        val tvDesc: TextView by bindView(R.id.Ap)

        fun logClick(page: String, nameSpace: String?, itemId: String?) {
            AnalyticsTracker.getInstance().recordClick(page, nameSpace, null, HashMap<String, Any?>().apply { put("task_id", itemId) })
        }

        fun logShow(page: String, nameSpace: String?, itemId: String?) {
            AnalyticsTracker.getInstance().recordShow(page, nameSpace, null, HashMap<String, Any?>().apply { put("task_id", itemId) })
        }
    }
}
