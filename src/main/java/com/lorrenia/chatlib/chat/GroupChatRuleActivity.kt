/*
 * Shows the group chat rules. onCreate wires a LegoAdapter with GroupRuleComponent into the
 * RecyclerView, shows the loading state and asks the presenter to load. The presenter answers
 * through showGroupRules, showError or showNoNetwork, which switch ccContainer between the
 * content, empty and warning states.
 */
package com.lorrenia.chatlib.chat

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.GroupRuleComponent
import com.lorrenia.chatlib.chat.model.GroupRuleResq
import com.lorrenia.chatlib.chat.presenter.GroupChatRulePresenter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindActivityView
import contract.GroupChatRuleView
import app.chat.TopicPresenter

class GroupChatRuleActivity : MVPActivity<TopicPresenter, GroupChatRuleView>(), GroupChatRuleView {

    private val ruleAdapter = LegoAdapter()
    private val rvList by bindActivityView<RecyclerView>(R.id.rv_list)
    private val ccContainer by bindActivityView<ContentContainer>(R.id.cc_container)
    private val mToolbar by bindActivityView<Toolbar>(R.id.toolbar)

    /**
     * The override can return GroupChatRulePresenter only because Kotlin allows a subtype of
     * TopicPresenter as the return type.
     */
    override fun createPresenter(): GroupChatRulePresenter {
        return GroupChatRulePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bound views are looked up from this layout, so they are first used after
        // setContentView.
        setContentView(R.layout.layout_group_chat_rule_activity)
        rvList.adapter = ruleAdapter
        ruleAdapter.B(GroupRuleComponent())
        ccContainer.showLoadingIfHidden()
        rvList.layoutManager = LinearLayoutManager(this)
        presenter.loadTopics()
        mToolbar.setNavigationOnClickListener(this::onBackClick)
    }

    private fun onBackClick(v: View){
        onBackPressed()
    }

    override fun showGroupRules(groupRuleResq: GroupRuleResq?) {
        // A null response and an empty instruction list both give the empty state.
        if (groupRuleResq?.instruction.isNullOrEmpty()){
            ccContainer.showEmptyState()
            return
        }
        ccContainer.showContentState()
        // Each instruction becomes one model that holds its title and content.
        ruleAdapter.u(groupRuleResq?.instruction?.map {
            GroupRuleComponent.GroupRuleModel(it.title, it.content)
        })
    }

    override fun showError(error: String?) {
        ccContainer.showWarningMessage(error)
    }

    override fun showNoNetwork(title: String?) {
        ccContainer.showWarningWithIcon(title)
    }
}
