/*
 * List adapter for the interest screen that registers one InterestTagModel through B, wired to the
 * given tag selection listener.
 */
package com.lorrenia.quasato.user.interest

import com.quavarex.lego.b_2
import com.lorrenia.quasato.user.component.InterestTagModel
import com.lorrenia.quasato.user.component.SearchTypedComponent

class InterestTagAdapter(
    onItemClick: SearchTypedComponent,
    tagSelectListener: InterestTagModel.TagSelectListener
) : b_2() {

    init {
        B(InterestTagModel(tagSelectListener))
    }
}
