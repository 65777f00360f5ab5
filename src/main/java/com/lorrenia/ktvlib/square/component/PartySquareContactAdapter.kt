/*
 * Shows a social entrance row that holds either an online list with a description text, or an
 * avatar list built from the bean's nested list. A debounced tap posts a SocialEntranceEvent
 * carrying the bean's socialType. Binding stores the bean in the root view's tag, and the click
 * listener created with the holder reads the current item from there. Each bind also posts a
 * ContactRefreshEvent and logs one show event per bean.
 */
package com.lorrenia.ktvlib.square.component

import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ext.onDebounceClick
import com.lorrenia.quasato.ktv.bean.square.HomePartySquareContactBean
import bus.EventBus
import event.ContactRefreshEvent
import event.SocialEntranceEvent
import analytics.AnalyticsTracker
import databinding.PartySquareContactBinding

class PartySquareContactAdapter(val page: String) : ViewHolderDelegate<PartySquareContactAdapter.ContactViewHolder, HomePartySquareContactBean>() {

    override fun createViewHolder(viewGroup: ViewGroup): ContactViewHolder {
        val binding = PartySquareContactBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                .also {
                    // The listener is created once per holder and cannot capture a model. It reads
                    // the bean from root.tag at click time and returns quietly if nothing has been
                    // bound yet.
                    it.partySquareContactLayout.onDebounceClick {
                        val bean = it.root.tag as? HomePartySquareContactBean ?: return@onDebounceClick
                        EventBus.getDefault().post(SocialEntranceEvent(bean.socialType))
                        AnalyticsTracker.instance().logClick(page, "social_entrance", "", null)
                    }
                }
        return ContactViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder2(viewHolder: ContactViewHolder, model: HomePartySquareContactBean) {
        viewHolder.binding.run {
            // Must be set during bind, before any click on this holder can find its bean.
            root.tag = model
            // A non-empty descText selects the online-list layout; an empty or null one selects
            // the avatar list.
            if (!TextUtils.isEmpty(model.descText)) {
                onlineList.visibility = View.VISIBLE
                descText.visibility = View.VISIBLE
                onlineList.setItemList(model.onlineList)
                descText.text = model.descText
            } else {
                avatarList.visibility = View.VISIBLE
                model.list?.let {
                    // Each nested entry becomes a Pair of its descText and profileImage; a null
                    // list leaves the avatar list unchanged.
                    avatarList.setList(it.map {
                        Pair(it.descText, it.profileImage)
                    })
                }
            }
        }

        // Posted on every bind, including rebinds while scrolling.
        EventBus.getDefault().post(ContactRefreshEvent())

        //只显示1次，统计用
        if(!model.isLogShow) {
            model.isLogShow = true
            AnalyticsTracker.instance().logShow(page, "social_entrance", "", null)
        }

    }

    class ContactViewHolder(val binding: PartySquareContactBinding, itemView: View) : RecyclerView.ViewHolder(itemView)
}
