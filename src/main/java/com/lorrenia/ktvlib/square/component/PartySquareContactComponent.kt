/*
 * Shows a contact entry in the party square and opens the social-relation page when it is tapped.
 * Binding stores the bean as the root view's tag. The click handler is installed once, when the
 * holder is created, and reads that tag back, so a click uses whichever item is bound at that
 * moment. Each bind also posts a LiveEvent on the app event bus.
 */
package com.lorrenia.ktvlib.square.component

import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bus.AppEventBus
import com.quavarex.lego.LegoComponent
import com.therouter.TheRouter
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.square.HomePartySquareContactBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.ItemPartySquareContactBinding
import event.LiveEvent

class PartySquareContactComponent(val page: String) :
    LegoComponent<PartySquareContactComponent.ViewHolder, HomePartySquareContactBean>() {

    class ViewHolder(val binding: ItemPartySquareContactBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Navigates with the bean's social type, which may be null, then records the "more" button
     * click analytics event with more_type set to partytab.
     */
    private fun goContactPage(socialType: String?) {
        TheRouter.build("sm://social_relation_room").fillParams { it.putString("social_type", socialType) }.navigation()
        AnalyticsTracker.trackEvent(
            "live_liverecommendpage_morebtn_click",
            AnalyticsTracker.EventBuilder().put("more_type", "partytab")
        )
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ItemPartySquareContactBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false).run {
            partySquareContactLayout.setOnDebouncedClick {
                // Before the first bind the tag is null, and the click then does nothing.
                val bean = root.tag as? HomePartySquareContactBean
                bean?.let { goContactPage(bean.socialType) }
            }
            ViewHolder(
                this,
                root
            )
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: HomePartySquareContactBean) {
        viewHolder.binding.root.tag = model
        // A non-empty description shows the online avatars and the text. Otherwise the contact
        // list is shown, built from the list entries.
        if (!TextUtils.isEmpty(model.descText)) {
            viewHolder.binding.onlineAvatarView.visibility = View.VISIBLE
            viewHolder.binding.tvDesc.visibility = View.VISIBLE
            viewHolder.binding.onlineAvatarView.setItemList(model.onlineList)
            viewHolder.binding.tvDesc.text = model.descText
        } else {
            viewHolder.binding.contactListView.visibility = View.VISIBLE
            // Each entry becomes a (descText, profileImage) pair. When list is null, setList is
            // not called at all.
            model.list?.map {
                Pair(it.descText, it.profileImage)
            }?.let {
                viewHolder.binding.contactListView.setList(it)
            }
        }
        AppEventBus.getInstance().post(LiveEvent())
        // Sets the shown flag on the model the first time it is bound.
        if (!model.isLogShow) {
            model.isLogShow = true
        }
    }
}
