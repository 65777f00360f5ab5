/*
 * A message tab for system notices that swaps in a compact row style. Its presenter is built
 * around a ListViewHolder keyed to the system notification feed and attached to this fragment's
 * list. The factory stores the log page and source, and a fixed "page_type" of "system_info".
 */
package com.lorrenia.quasato.message.fragment

import android.os.Bundle
import com.lorrenia.quasato.message.presenter.SystemInfoPresenter
import itembackground.ItemBackgroundConfig
import feed.ListViewHolder
import feed.TrendFeedType
import app.messagecenter.SystemMessagePresenter

class MessageSystemFragment : MessageSumFragment() {


    /**
     * The listener overrides nothing; the compact style is applied to the new config before it is
     * returned.
     */
    override fun createStateConfig(): ItemBackgroundConfig {
        return ItemBackgroundConfig(
            object : ItemBackgroundConfig.ItemBinderListener {
            }
        ).apply {
            applyCompactStyle()
        }
    }


    override fun createPresenter(): SystemMessagePresenter {
        return SystemInfoPresenter(ListViewHolder.create().also {
            it.setPageKey(TrendFeedType.NOTIFICATION_SYSTEM_PAGE.key)
            // mRecyclerView is read when the presenter is created, so this needs the list view to
            // be bound by then.
            it.attachRecyclerView(mRecyclerView)
        })
    }

    companion object SystemFactory {
        fun create(logPage: String?, logSource: String?): MessageSumFragment {
            val fragment = MessageSystemFragment()
            val bundle = Bundle()
            bundle.putString("PAGE", logPage)
            bundle.putString("SOURCE", logSource)
            bundle.putString(
                "page_type",
                "system_info"
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
