package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.toolkit.AppLogger
import json.SerializedName

data class ProAuditPrivilegeModel(
        @SerializedName("privilege")
        val privilege: Privilege? = null,
        @SerializedName("guide")
        val guide: Guide? = null,
        @SerializedName("is_pass_score")
        val isPassScore: Boolean? = false,
        @SerializedName("is_audit")
        val isAudit: Boolean? = false,
        @SerializedName("is_public_sm")
        val isPublicSm: Boolean? = false,
        @SerializedName("is_public_user")
        val isPublicUser: Boolean? = false,
        @SerializedName("access_to")
        val accessTo: Boolean? = false,
        @SerializedName("disable_copyright")
        val disableCopyright: Boolean? = false
) : BaseResponse(), Parcelable {
    /**
     * Whether access is granted and at least one privilege is left.
     */
    fun readyForSubmission(): Boolean {
        AppLogger
        // A null accessTo counts as no access, and a missing privilege counts as zero; for
        // example, accessTo = true with a count of 0 returns false.
        return accessTo == true && (privilege?.count ?: 0) > 0
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Boolean takes two ints, or one when null: isAudit = false writes 1 then 0,
     * while null writes only 0. Nested objects write their flag and then their own data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (privilege == null) {
            writeInt(0)
        } else {
            writeInt(1)
            privilege.writeToParcel(this, flags)
        }
        if (guide == null) {
            writeInt(0)
        } else {
            writeInt(1)
            guide.writeToParcel(this, flags)
        }
        if (isPassScore == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isPassScore) 1 else 0)
        }
        if (isAudit == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isAudit) 1 else 0)
        }
        if (isPublicSm == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isPublicSm) 1 else 0)
        }
        if (isPublicUser == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isPublicUser) 1 else 0)
        }
        if (accessTo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (accessTo) 1 else 0)
        }
        if (disableCopyright == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (disableCopyright) 1 else 0)
        }

    }

    class Creator : Parcelable.Creator<ProAuditPrivilegeModel> {
        override fun createFromParcel(source: Parcel): ProAuditPrivilegeModel = with(source) {

            // Named arguments are evaluated in the order written, so these readInt calls consume
            // the parcel in writeToParcel's order. Reordering them would misread every later
            // field.
            ProAuditPrivilegeModel(privilege = if (readInt() == 0) null else Privilege.CREATOR.createFromParcel(source),
                    guide = if (readInt() == 0) null else Guide.CREATOR.createFromParcel(source),
                    isPassScore = if (readInt() == 0) null else readInt() != 0,
                    isAudit = if (readInt() == 0) null else readInt() != 0,
                    isPublicSm = if (readInt() == 0) null else readInt() != 0,
                    isPublicUser = if (readInt() == 0) null else readInt() != 0,
                    accessTo = if (readInt() == 0) null else readInt() != 0,
                    disableCopyright = if (readInt() == 0) null else readInt() != 0)
        }

        override fun newArray(size: Int): Array<ProAuditPrivilegeModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProAuditPrivilegeModel> = Creator()
    }
}
