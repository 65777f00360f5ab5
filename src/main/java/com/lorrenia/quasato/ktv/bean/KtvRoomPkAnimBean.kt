/*
 * Parcelable holder for three PK result animation URLs (draw, upgrade, downgrade), each paired
 * with a local file path that is not parceled, so every path is null after the bean is restored
 * from a Parcel.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class KtvRoomPkAnimBean(
        /** pk结果打平动画*/
        @c_2("room_pk_rank_no_change")
        var rankNoChangeAnimUrl: String? = null,

        /** pk结果升级动画*/
        @c_2("room_pk_rank_upgrade")
        var rankUpgradeAnimUrl: String? = null,

        /** pk结果降级动画*/
        @c_2("room_pk_rank_downgrade")
        var rankDowngradeAnimUrl: String? = null): Parcelable{

    /**
     * Declared in the body, so besides being skipped by Parcelize these paths are left out of the
     * data class's equals, hashCode, toString and copy.
     */
    @IgnoredOnParcel
    var rankNoChangeFilePath: String? = null
    @IgnoredOnParcel
    var rankUpgradeFilePath: String? = null
    @IgnoredOnParcel
    var rankDowngradeFilePath: String? = null
}
