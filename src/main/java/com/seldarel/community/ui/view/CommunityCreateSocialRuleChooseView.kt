/*
 * A FrameLayout that keeps two vertical lists of social rules, one for the "forbid" type and one
 * for the "promote" type, each with its own ComponentAdapter and a
 * CommunityCreateSocialRuleEditComponent. Taps on the add buttons and on a row's edit action go to
 * the CommunityCreateSocialRuleChooseListener. The host then sends chosen rules back through
 * addRules or updateRule and reads them with getRules. Any rule type string other than the two
 * known ones leaves both lists alone. Each list can show a highlight background, and any later
 * addRules or updateRule for that type removes it.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import adapter.ComponentAdapter
import com.seldarel.community.R
import com.seldarel.community.bean.CommunitySocialRuleBean
import com.seldarel.community.ui.component.CommunityCreateSocialRuleEditComponent
import com.seldarel.community.ui.component.CommunityCreateSocialRuleEditComponent.RuleItem
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

import databinding.CommunityCreateSocialRuleChooseBinding

class CommunityCreateSocialRuleChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = CommunityCreateSocialRuleChooseBinding.inflate(LayoutInflater.from(context), this, true)

    private val promoteAdapter = ComponentAdapter()

    private val forbidAdapter = ComponentAdapter()

    private var listener: CommunityCreateSocialRuleChooseListener? = null

    /**
     * These flags record whether the highlight drawable is currently applied, so refreshHighlight
     * resets a background only when needed.
     */
    private var isShowForbidHighlight = false

    private var isShowPromoteHighlight = false

    init {
        binding.forbidAddContainer.setOnDebouncedClick {
            onForbidAddClicked()
        }
        binding.forbidRuleList.layoutManager = LinearLayoutManager(binding.forbidRuleList.context, LinearLayoutManager.VERTICAL, false)
        // The component gets removeForbidRule and onForbidRuleEdit as its callbacks, so remove and
        // edit actions on a row come back to the forbid handlers with that row's index and bean.
        forbidAdapter.x(
            CommunityCreateSocialRuleEditComponent(
                ::removeForbidRule,
                ::onForbidRuleEdit
            )
        )
        binding.forbidRuleList.adapter = forbidAdapter

        binding.promoteAddContainer.setOnDebouncedClick {
            onPromoteAddClicked()
        }
        binding.promoteRuleList.layoutManager = LinearLayoutManager(binding.promoteRuleList.context, LinearLayoutManager.VERTICAL, false)
        promoteAdapter.x(
            CommunityCreateSocialRuleEditComponent(
                ::removePromoteRule,
                ::onPromoteRuleEdit
            )
        )
        binding.promoteRuleList.adapter = promoteAdapter
    }

    private fun onForbidAddClicked() {
        listener?.onClickForbidAdd()
    }

    private fun removeForbidRule(index: Int, ruleBean: CommunitySocialRuleBean) {
        // An index outside the list, such as 3 on a list of 3 items, removes nothing, but the list
        // is still redrawn.
        if ((forbidAdapter.data?.size ?: 0) > index && index >= 0) {
            forbidAdapter.data?.removeAt(index)
        }
        forbidAdapter.notifyDataSetChanged()
    }

    private fun onForbidRuleEdit(index: Int, ruleBean: CommunitySocialRuleBean) {
        listener?.onClickForbidRuleEdit(index, ruleBean)
    }

    private fun onPromoteAddClicked() {
        listener?.onClickPromoteAdd()
    }

    private fun removePromoteRule(index: Int, ruleBean: CommunitySocialRuleBean) {
        if ((promoteAdapter.data?.size ?: 0) > index && index >= 0) {
            promoteAdapter.data?.removeAt(index)
        }
        promoteAdapter.notifyDataSetChanged()
    }

    private fun onPromoteRuleEdit(index: Int, ruleBean: CommunitySocialRuleBean) {
        listener?.onClickPromoteRuleEdit(index, ruleBean)
    }

    /**
     * This only ever clears a highlight. It runs at the end of addRules and updateRule, so adding
     * or editing rules of a type drops that type's warning background.
     */
    private fun refreshHighlight(ruleType: String) {
        if (ruleType == "forbid") {
            if (isShowForbidHighlight) {
                isShowForbidHighlight = false;
                binding.forbidRuleLayout.setBackgroundResource(R.drawable.bg_community_create_social_item)
            }
        } else if (ruleType == "promote") {
            if (isShowPromoteHighlight) {
                isShowPromoteHighlight = false
                binding.promoteRuleLayout.setBackgroundResource(R.drawable.bg_community_create_social_item)
            }
        }
    }

    fun addRules(isChoseAll: Boolean, ruleType: String, ruleBeanList: List<CommunitySocialRuleBean>) {
        // A bean with a null ruleId gets ruleId 0 in its RuleItem, while the bean itself is kept
        // as is.
        val ruleList = ruleBeanList.map {
            RuleItem(ruleId = it.ruleId ?: 0, ruleBean = it)
        }
        val adapter = when (ruleType) {
            "forbid" -> forbidAdapter
            "promote" -> promoteAdapter
            else -> null
        }
        if (adapter != null) {
            // When the adapter has no list yet, a new mutable list is built from the rules
            // whatever isChoseAll says.
            if (adapter.data == null) {
                val items = mutableListOf<Any>()
                items.addAll(ruleList)
                adapter.q(items)
            } else {
                if (isChoseAll) {
                    // Default rules are kept, everything else is replaced by the new selection
                    val items = mutableListOf<Any>()
                    // For example, existing [default A, B, C] with new [D] becomes [A, D]. Entries
                    // that are not RuleItem are dropped too.
                    items.addAll(adapter.data?.mapNotNull {
                        if (it is RuleItem && it.ruleBean.isDefaultRule()) {
                            it
                        } else {
                            null
                        }
                    } ?: listOf<RuleItem>())
                    items.addAll(ruleList)
                    adapter.q(items)
                } else {
                    // Without isChoseAll the new rules are appended and duplicates are not
                    // checked, so [A, B] plus [B] gives [A, B, B].
                    adapter.data?.addAll(ruleList)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        refreshHighlight(ruleType)
    }

    /**
     * Only RuleItem entries are returned, in list order. An unknown type or an adapter with no
     * list gives an empty list.
     */
    fun getRules(ruleType: String): List<CommunitySocialRuleBean> {
        val adapter = when (ruleType) {
            "forbid" -> forbidAdapter
            "promote" -> promoteAdapter
            else -> null
        }
        if (adapter != null && adapter.data != null) {
            val items = adapter.data?.filterIsInstance<RuleItem>() ?: listOf()
            return items.map {
                it.ruleBean
            }
        } else {
            return listOf<CommunitySocialRuleBean>()
        }
    }

    fun showHighlight(ruleType: String) {
        if (ruleType == "forbid") {
            isShowForbidHighlight = true
            binding.forbidRuleLayout.setBackgroundResource(R.drawable.bg_community_create_social_item_highlight)
        } else if (ruleType == "promote") {
            isShowPromoteHighlight = true
            binding.promoteRuleLayout.setBackgroundResource(R.drawable.bg_community_create_social_item_highlight)
        }
    }

    /**
     * No entry is replaced here. The method only finds a position and asks the adapter to rebind
     * that row.
     */
    fun updateRule(ruleType: String, index: Int, ruleBean: CommunitySocialRuleBean) {
        val adapter = when (ruleType) {
            "forbid" -> forbidAdapter
            "promote" -> promoteAdapter
            else -> null
        }
        if (adapter != null) {
            // For a default rule, an in-range index is used directly. Otherwise the first entry
            // whose ruleId matches is taken, so a rule with ruleId 7 at position 2 gives 2. A null
            // ruleId also matches any entry that is not a RuleItem.
            val position = if (ruleBean.isDefaultRule() && index >= 0 && adapter.data.size > index
            ) {
                index
            } else {
                adapter.data?.indexOfFirst {
                    if (it is RuleItem) {
                        it.ruleBean.ruleId == ruleBean.ruleId
                    } else {
                        ruleBean.ruleId == null
                    }
                } ?: -1
            }
            // When no match is found the position is -1, so nothing is redrawn, but the highlight
            // below is still cleared.
            if (position >= 0 && (adapter.data?.size ?: 0) > position) {
                adapter.notifyItemChanged(position)
            }
        }
        refreshHighlight(ruleType)
    }

    /**
     * Only one listener is held, and setting a new one replaces the old one.
     */
    fun setOnClickCommunityCreateSocialRuleChooseViewListener(ruleChooseListener: CommunityCreateSocialRuleChooseListener) {
        this.listener = ruleChooseListener
    }
}
