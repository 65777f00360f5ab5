package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A community shared into a chat: its id, name and cover, the card's title and text, its button and the link it opens. */
@Parcelize
class ChatShareCommunityBean(
    val communityId: Long,
    val name: String?,
    val cover: String?,
    val title: String?,
    val desc: String?,
    val buttonText: String?,
    val link: String?
) : Parcelable
