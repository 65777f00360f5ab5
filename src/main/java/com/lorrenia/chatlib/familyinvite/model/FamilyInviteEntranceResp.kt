/*
 * Wraps a response holding a family invite entrance and a list-days string, mapped by JSON field
 * names.
 */
package com.lorrenia.chatlib.familyinvite.model

import json.FieldName

class FamilyInviteEntranceResp(
    @FieldName("family_invite")
    var familyInvite:FamilyInviteEntrance?,
    @FieldName("family_invite_list_days")
    var familyInviteListDays:String?,
)
