/*
 * Shows a community's prohibited and advocated rules as two numbered lists. newInstance keeps the
 * CommunityDetailInfo in a field, and initView sets up both RecyclerViews before bindRules fills
 * them. Each section gets an Adapter over its rule texts, or is hidden when it has no rules. The
 * inner Adapter and ViewHolder render one rule per row with its one-based number.
 */
package com.seldarel.community.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldarel.community.R
import com.seldarel.community.bean.CommunityDetailInfo
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setGone
import databinding.CommunityRuleShowBinding

class CommunityRuleShowFragment : BaseFragment<CommunityRuleShowBinding>() {

    /**
     * Set only by newInstance and not stored in arguments; while it is null, initView gives
     * neither list an adapter.
     */
    private var detailInfo: CommunityDetailInfo? = null

    companion object {
        fun newInstance(detailInfo: CommunityDetailInfo?): CommunityRuleShowFragment {
            return CommunityRuleShowFragment().also {
                it.detailInfo = detailInfo
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // With nested scrolling off, both lists scroll together with their surrounding container.
        binding.prohibitRecyclerView.isNestedScrollingEnabled = false
        binding.advocateRecyclerView.isNestedScrollingEnabled = false
        binding.advocateRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.prohibitRecyclerView.layoutManager = LinearLayoutManager(context)
        detailInfo?.let { bindRules(it) }
    }

    private fun bindRules(communityInfo: CommunityDetailInfo) {
        // A null or empty list hides both the title and the container of that section.
        if (!communityInfo.forbidReasons.isNullOrEmpty()) {
            binding.prohibitRecyclerView.adapter =
                Adapter(communityInfo.forbidReasons!!.mapNotNull { it.ruleDesc })
        } else {
            binding.txtProhibitTitle.setGone()
            binding.prohibitContainer.setGone()
        }
        if (!communityInfo.promoteReasons.isNullOrEmpty()) {
            binding.advocateRecyclerView.adapter =
                Adapter(communityInfo.promoteReasons!!.mapNotNull { it.ruleDesc })
        } else {
            binding.txtAdvocateTitle.setGone()
            binding.advocateContainer.setGone()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityRuleShowBinding {
        return CommunityRuleShowBinding.inflate(inflater, container, false)
    }

    private inner class Adapter(private val rules: List<String>) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.community_rule_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The number is the row position plus one, so position 0 shows 1.
            holder.txtIndex.text = (position + 1).toString()
            holder.txtContent.text = rules.getOrNull(position)
        }

        override fun getItemCount(): Int {
            return rules.size
        }


    }

    private inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val txtIndex: TextView by bindView(R.id.j4)

        val txtContent: TextView by bindView(R.id.e4)

    }
}
