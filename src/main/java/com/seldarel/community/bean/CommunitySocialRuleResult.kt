/*
 * Returns rule options in three nullable groups of CommunitySocialRuleBean: promote reasons,
 * forbid reasons and a type list.
 */
package com.seldarel.community.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

data class CommunitySocialRuleResult(
    @c_2("promote_reasons")
    val promoteReasons: List<CommunitySocialRuleBean>?,
    @c_2("forbid_reasons")
    val forbidReasons: List<CommunitySocialRuleBean>?,
    @c_2("type_list")
    val typeList: List<CommunitySocialRuleBean>?
) : BaseResponse()
