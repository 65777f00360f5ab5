/*
 * Request to create a turntable from a gold amount, a count limit and a with-me flag, sent as a
 * KTVSeatTurntableCreateRequest together with the base request and room token. It is also
 * Parcelable, so the three settings can pass between Android components.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.req

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVSeatTurntableCreateRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class CreateTurntableRequest(
    var gold: Int = 0,
    var countLimit: Int = 0,
    var isWithMe: Boolean = false,
) : BaseSocketRequest(),
    Parcelable {
    /**
     * No turntable id is sent here, unlike the other turntable requests, since the turntable does
     * not exist yet.
     */
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVSeatTurntableCreateRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken)
            .setCountLimit(countLimit)
            .setGold(gold)
            .setIsWithMe(isWithMe)
            .build()

    }

    override fun getMessageType(): Int {
        return 33555213
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the reads in createFromParcel, and the boolean travels as an
     * int, so true writes 1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(gold)
            writeInt(countLimit)
            writeInt(if (isWithMe) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateTurntableRequest> =
            object : Parcelable.Creator<CreateTurntableRequest> {
                override fun createFromParcel(parcel: Parcel): CreateTurntableRequest {
                    // Reads follow the write order into the positional constructor, and any
                    // nonzero int becomes true, so a written 1 restores isWithMe as true.
                    return CreateTurntableRequest(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<CreateTurntableRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
