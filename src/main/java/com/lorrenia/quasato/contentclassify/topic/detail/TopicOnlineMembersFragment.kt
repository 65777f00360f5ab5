/*
 * Shows a horizontal row of a topic's online members, with a count and a more button.
 * onViewCreated sets up the adapter and the caller's click listener, then asks the view model once
 * for the members of the topic id given in the arguments. onMembersLoaded maps the result into
 * rows, reveals the parent view only when there are members, and always sets the count text.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.TopicOnlineMembersBinding
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicOnlineMemberPaginationModel
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.contentclassify.topic.detail.component.TopicOnlineMembersComponent as UserListBinder
import retrofit.livedata.observeOnce
import topic.online.TopicOnlineMemberViewModel

class TopicOnlineMembersFragment : BaseFragment() {

    companion object

    private val viewModel: TopicOnlineMemberViewModel by viewModels()
    private lateinit var binding: TopicOnlineMembersBinding
    private var clickListener : View.OnClickListener? = null

    /**
     * Must be called before onViewCreated, which is the only place the listener is attached to the
     * more button.
     */
    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }
    override fun getPageTitle(): String {
        return "topicdetailspage"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TopicOnlineMembersBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = LegoAdapter()
        adapter.addComponent(UserListBinder())
        binding.moreButton.setOnClickListener(clickListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        val topicId = arguments?.getString("extra_topic_id")
        // topicId is null when the extra_topic_id argument is absent and is passed to the view
        // model as it is.
        viewModel.getOnlineMembers(topicId).observeOnce(this) {
            onMembersLoaded(adapter, it)
        }
    }

    private fun onMembersLoaded(adapter: LegoAdapter, result: ApiResult<TopicOnlineMemberPaginationModel>) {
        val items = result.data?.items?.map { UserListBinder.OnlineMemberModel(it) }?.toMutableList<Any>()
        if(!items.isNullOrEmpty()) {
            (binding.root.parent as View).visibility = View.VISIBLE
            adapter.u(items)
        }
        // Missing data or a missing onlineNum shows the formatted count of 0, and this runs
        // whether or not members were found.
        binding.onlineCountText.text = StringUtils.formatCount((result.data?.onlineNum ?: 0L).toLong())
    }

}
