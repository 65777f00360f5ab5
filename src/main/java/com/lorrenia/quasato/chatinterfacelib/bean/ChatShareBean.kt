package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcelable
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import kotlinx.parcelize.Parcelize

/**
 * A share card sent into a chat: who shares it, what is shared (id, title, text, image), the card's
 * button and the link it opens. SharePostMessageSender copies it field by field into the message.
 */
@Parcelize
class ChatShareBean @JvmOverloads constructor(
    var ownerId: String?,
    var ownerAvatar: String?,
    var ownerName: String?,
    var ownerIsVerified: Boolean,
    var ownerVerifiedInfoModel: VerifiedInfoModel?,
    var shareId: String?,
    var shareTitle: String?,
    var shareDesc: String?,
    var shareImageURL: String?,
    var isShowButton: Boolean,
    var shareActionButtonName: String?,
    var shareActionLink: String?,
    var shareFeaturesIconType: String? = null,
    var isFamilyInvite: Boolean = false,
    var fromRoomId: String? = null,
    var familyInviteType: String? = null,
    var isShowGlobalNotification: Boolean = false
) : Parcelable
