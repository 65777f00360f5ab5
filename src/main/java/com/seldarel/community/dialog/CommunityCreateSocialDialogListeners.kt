package com.seldarel.community.dialog

import com.seldarel.community.bean.CommunitySocialRuleBean

/** What the custom rule dialog hands back to the create page: a rule typed new, or one edited in place. */
interface TypeListDialogListener {
    fun onClickDialogAddCustomRule(ruleType: String, customRuleBean: CommunitySocialRuleBean)

    fun onClickDialogUpdateCustomRule(ruleType: String, editIndex: Int, customRuleBean: CommunitySocialRuleBean)
}

/** What the rule list dialog hands back to the create page: the rules picked, or a wish to write one. */
interface CustomRuleDialogListener {
    fun onClickDialogRule(isChoseAll: Boolean, ruleType: String, ruleBeanList: List<CommunitySocialRuleBean>)

    fun onClickDialogRuleCustom(ruleType: String)
}

/** What the type list dialog hands back to the create page: the community's type picked. */
interface RuleListDialogListener {
    fun onClickDialogType(typeBean: CommunitySocialRuleBean)
}

/** The create page hears that the success dialog was closed or confirmed. */
interface CreateSuccessDialogListener {
    fun onClickDialogCreateSuccess()
}
