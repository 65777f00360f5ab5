/*
 * Renders a family card in a RecyclerView: createViewHolder inflates the card and passes the page
 * name to the holder, and each bind stores the bean, loads the cover with 4dp rounded corners,
 * fills in the name and score text, and reports an exposure. Click listeners are attached once
 * when the holder is built and read the stored bean only when tapped, so a recycled holder opens
 * the family from its latest bind. Tapping the cover or name opens the family home, and tapping
 * the score text or enter view opens the member list. Each tap also tracks a click under the page
 * name.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import image.ImageLoader
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyExpBean
import transformation.RoundedCornersTransformation

/**
 * Card showing a family's cover, name and experience; taps open the family home or member list.
 */
class FamilyExpComponent(private var page: String) : ViewHolderDelegate<FamilyExpComponent.FamilyExpViewHolder, FamilyExpBean>() {

    override fun onBindViewHolder2(holder: FamilyExpViewHolder, expBean: FamilyExpBean) {
        holder.bind(expBean)
    }

    override fun createViewHolder(parent: ViewGroup): FamilyExpViewHolder = FamilyExpViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_exp_card, parent, false), page)

    class FamilyExpViewHolder(itemView: View, private val page: String) : RecyclerView.ViewHolder(itemView) {
        // Null until the first bind; both click handlers return early while it is null, so a tap
        // before binding does nothing.
        private var expBean: FamilyExpBean? = null
        val ivFamilyCover by bindView<ImageView>(R.id.iv_family_cover)
        val tvFamilyName by bindView<TextView>(R.id.tv_family_name)
        val tvFamilyExp by bindView<TextView>(R.id.tv_family_exp)
        val vEnter by bindView<View>(R.id.v_enter)

        init {
            // One listener instance serves both the cover and the name, so the two behave
            // identically.
            val homeListener = View.OnClickListener {
                openFamilyHome(this, it)
            }
            ivFamilyCover.setOnClickListener(homeListener)
            tvFamilyName.setOnClickListener(homeListener)

            val membersListener = View.OnClickListener {
                openFamilyMembers(this, it)
            }
            tvFamilyExp.setOnClickListener(membersListener)
            vEnter.setOnClickListener(membersListener)
        }

        private fun openFamilyHome(viewHolder: FamilyExpViewHolder, view: View) {
            if (viewHolder.expBean == null) return
            // The familyId is turned into a string for the deep link; the non-null assertion
            // depends on the null check just above.
            DeeplinkRouter.openUrl(view.context, DeepLinks.getFamilyHomeUrl(viewHolder.expBean!!.familyId.toString()))
            AnalyticsTracker.instance().track(viewHolder.page, "task_family_card_to_home", null, null)

        }

        private fun openFamilyMembers(viewHolder: FamilyExpViewHolder, view: View) {
            if (viewHolder.expBean == null) return
            DeeplinkRouter.openUrl(view.context, DeepLinks.getFamilyMembersUrl(viewHolder.expBean!!.familyId.toString()))
            AnalyticsTracker.instance().track(viewHolder.page, "task_family_card_to_member", null, null)
        }

        fun bind(expBean: FamilyExpBean) {
            this.expBean = expBean
            ImageLoader.with(ivFamilyCover)
                    .load(expBean.cover)
                    .transform(RoundedCornersTransformation(dp(4), 0))
                    .into(ivFamilyCover)
            tvFamilyName.text = expBean.title
            tvFamilyExp.text = ResourceUtils.getString(R.string.family_exp_score, expBean.score)
            // Exposure is tracked on every bind, so a card that is bound again counts again.
            AnalyticsTracker.instance().trackExpose(page, "task_family_card", null, null)
        }
    }
}
