package com.lorrenia.quasato.user.interest

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.user.component.UsePreferenceComponent
import com.lorrenia.quasato.user.component.UserTagsComponent

/**
 * A [LegoAdapter] that can display a list of interests
 *
 * @param onItemClick interest select click listener
 * @param tagSelectListener a init interest tag click listener
 */
class InterestAdapter(
    onItemClick: UsePreferenceComponent.InterestSelectListener,
    tagSelectListener: UserTagsComponent.TagClickListener
) : LegoAdapter() {

    /**
     * tagSelectListener is handed to a UserTagsComponent once, when the adapter is created.
     */
    init {
        x(UserTagsComponent(tagSelectListener))
    }

}
