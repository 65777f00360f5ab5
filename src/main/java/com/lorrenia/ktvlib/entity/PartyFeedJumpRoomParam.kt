package com.lorrenia.ktvlib.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a room was entered, handed to the room page in its intent: [fromType] 1 is a room card of
 * the square's feed; [jumpType] 0 a link, 1 a page of the app.
 */
@Parcelize
class PartyFeedJumpRoomParam(
    @JvmField
    var fromType: Int = 0,
    @JvmField
    var jumpType: Int = 0
) : Parcelable
