package com.lorrenia.chatlib.inbox

import android.view.View
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteEntrance

/** What the inbox's family invite row ([FamilyInviteAdapter]) tells its list: a tap, with the entrance the row shows. */
interface ChatInboxItemDelegate {
    fun onFamilyInviteClick(view: View, entrance: FamilyInviteEntrance?)
}
