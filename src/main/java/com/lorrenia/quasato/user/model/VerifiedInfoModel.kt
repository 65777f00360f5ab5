package com.lorrenia.quasato.user.model

import com.lorrenia.quasato.shared.view.component.VerifiedItemComponent
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

/** A user's verification badge: its type (-1 or null when none), the text shown with it and its icon. */
@Keep
@Parcelize
data class VerifiedInfoModel(
    @c_2("v_type") @JvmField var verifiedType: Int? = null,
    @c_2("desc") @JvmField var verifiedDesc: String? = null,
    @c_2("desc_labels") @JvmField var descLabels: List<String>? = null,
    @c_2("icon_url") @JvmField var icon: String? = null
) : Parcelable {
    /** True when there is no badge to show: no type or no text. */
    fun isEmpty(): Boolean = verifiedType == null || verifiedType!! < 0 || (verifiedDesc.isNullOrEmpty() && descLabels.isNullOrEmpty())

    /** The labels joined for one line, or the description when there are none. */
    fun getDescLabelsText(): String? = if (descLabels.isNullOrEmpty()) verifiedDesc else descLabels!!.joinToString(" | ")

    /** The badge as the verified row shows it. */
    fun toVerifiedViewItemModel(): VerifiedItemComponent.VerifiedItemModel =
        VerifiedItemComponent.VerifiedItemModel(verifiedType, icon, getDescLabelsText(), null, null)
}
