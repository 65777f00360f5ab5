/*
 * Builds the friends step's list from a family component and a checkable user row. Check changes
 * from both are passed to one optional listener.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.component.NextGuideFamilyComponent
import com.lorrenia.quasato.user.component.UserIntroWithCheckComponent
import com.lorrenia.quasato.user.component.UserIntroWithCheckComponent.UserIntroModel

class NuxGuideFriendsAdapter(private val page: String) : TraceLegoAdapter(){

    interface FriendsCheckListener {
        fun onModelChecked(model: UserIntroModel, checked: Boolean)
    }

    @JvmField
    var listener: FriendsCheckListener? = null

    init {
        setUseDiffUtil(true)
        setDetectMoves(false)

        // User rows ask for a full redraw after each check, once the listener has been told.
        val uwfc = UserIntroWithCheckComponent()
        uwfc.listener = object : UserIntroWithCheckComponent.CheckListener {
            override fun onCheckChanged(mode: UserIntroModel, checked: Boolean) {
                listener?.onModelChecked(mode, checked)
                notifyDataSetChanged()
            }
        }
        // The family component receives this adapter and the page string. Its check events go to
        // the listener without the redraw that user rows trigger.
        addComponent(NextGuideFamilyComponent(this, page, object : NextGuideFamilyComponent.FamilyCheckListener {
            override fun onItemChecked(mode: UserIntroModel, checked: Boolean) {
                listener?.onModelChecked(mode, checked)
            }
        }))
        addComponent(uwfc)
    }


}
