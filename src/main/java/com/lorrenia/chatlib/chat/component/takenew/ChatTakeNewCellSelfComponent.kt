/*
 * Binds TakeNewSelfModel cards with the base component's binding. It then sets the root's corner
 * radii so that the second corner is 2dp and the other three are 16dp.
 */
package com.lorrenia.chatlib.chat.component.takenew

import com.lorrenia.quasato.core.toolkit.ext.dp

class ChatTakeNewCellSelfComponent : ChatTakeNewCellBaseComponent<ChatTakeNewCellSelfComponent.TakeNewSelfModel>() {

    override fun getModelClass(): Class<ChatTakeNewCellSelfComponent.TakeNewSelfModel> = TakeNewSelfModel::class.java


    override fun onBindContent(holder: Holder, model: TakeNewSelfModel) {
        super.onBindContent(holder, model)
        holder.binding.root.setCornerRadii(
            16.dp, 2.dp, 16.dp, 16.dp
        )
    }


    class TakeNewSelfModel : ChatTakeNewCellBaseComponent.TakeNewCellModel()
}
