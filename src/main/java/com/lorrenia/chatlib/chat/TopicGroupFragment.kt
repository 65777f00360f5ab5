package com.lorrenia.chatlib.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import chat.topic.ui.TopicGroupPagerAdapter
import com.google.gson.reflect.TypeToken
import com.lorrenia.chatlib.chat.model.TopicExtraGroup
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/**
 * A topic's chat groups on the topic page, one page each (TopicGroupPagerAdapter). The groups come as
 * the topic's JSON ([parseTopicGroups]); the arguments give the topic ("id") and the chat the topic
 * page was opened from ("targetId"): tapping that chat's group goes back to it.
 */
class TopicGroupFragment : Fragment(), TopicGroupPagerAdapter.OnTargetClickListener {

    private var groups: List<TopicExtraGroup>? = null

    /** Reads the groups from [json]; JSON that doesn't parse leaves none. */
    fun parseTopicGroups(json: String?) {
        groups = try {
            Gsons.defaultGson().fromJson<List<TopicExtraGroup>>(json, object : TypeToken<List<TopicExtraGroup>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(160))
            adapter = TopicGroupPagerAdapter(groups, arguments?.getString("id"), arguments?.getString("targetId"), this@TopicGroupFragment)
        }

    override fun onTargetClicked() {
        activity?.finish()
    }
}
