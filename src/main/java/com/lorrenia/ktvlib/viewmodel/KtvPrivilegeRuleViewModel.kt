package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.ktvlib.bean.KtvNewPrivilegeRule

/** The room privileges' rule that the rule dialog (KtvPrivilegeRuleDialogFragment) shows; its page sets it first. */
class KtvPrivilegeRuleViewModel : ViewModel() {
    var rule: KtvNewPrivilegeRule? = null
}
