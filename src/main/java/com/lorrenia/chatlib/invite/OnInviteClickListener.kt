/*
 * Single callback the adapter calls with the bean of the row that was clicked.
 */
package com.lorrenia.chatlib.invite

import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean

interface OnInviteClickListener {
    
    fun onInviteClicked(invite: FamilyInviteInfoBean)
}
