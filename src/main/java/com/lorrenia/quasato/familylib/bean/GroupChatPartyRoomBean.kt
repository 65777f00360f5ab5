package com.lorrenia.quasato.familylib.bean

/** A family's group voice-chat room, as the family page's group chat shows it. */
class GroupChatPartyRoomBean
