package com.lorrenia.quasato.profile.bean

import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * The welcome dialog offered on the profile after joining a family: whether to show it, its text
 * and button, and the family (with its creator) it welcomes to.
 */
@Parcelize
class UserJoinFamilyDialogBean(
    @c_2("show") val show: Boolean? = null,
    @c_2("dialog_info") val dialogInfo: DialogInfo? = null,
    @c_2("family") val family: FamilyInfoBean? = null,
) : BaseResponse(), Parcelable {

    @Parcelize
    class DialogInfo(
        @c_2("title") val title: String? = null,
        @c_2("content") val content: List<String>? = null,
        @c_2("btn_name") val btnName: String? = null,
    ) : Parcelable
}
