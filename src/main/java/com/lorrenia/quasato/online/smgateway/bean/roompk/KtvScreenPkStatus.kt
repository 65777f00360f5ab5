/*
 * Screen PK state that can be read from JSON, built from a ScreenStatus protobuf by parserPb, and
 * passed in a Parcel through the generated Parcelable code.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import android.os.Parcelable

import com.lorrenia.quasato.online.proto.ScreenStatus
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

import json.SerializedName

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * Parcelize generates the Parcel code; SeatItem values in the list go through SeatItemParceler.
 */
@Parcelize
@TypeParceler<SeatItem, SeatItemParceler>
data class KtvScreenPkStatus(
        @SerializedName("other_seat_item")
        var otherSeatItem: List<SeatItem>?,
        @SerializedName("seat_mvp")
        var seatMvpUid: Long?,
        @SerializedName("other_seat_mvp")
        var otherSeatMvpUid: Long?,
        @SerializedName("other_mute")
        var otherMute: Boolean = false,
        @SerializedName("stream_type")
        var streamType: String? = null,
        @SerializedName("stream_room_id")
        var streamRoomId: Long? = null,
        @SerializedName("is_screen_pk")
        var isScreenPk: Boolean = false,
) : Parcelable {

    companion object {
        @JvmStatic
        fun parserPb(pb: ScreenStatus): KtvScreenPkStatus {
            return KtvScreenPkStatus(pb.otherSeatItemList.map { SeatItem.parseProto(it) },
                    pb.seatMvp,
                    pb.otherSeatMvp,
                    pb.otherMute,
                    pb.streamType,
                    pb.streamRoomId,
                    pb.isScreenPk)
        }
    }

}
