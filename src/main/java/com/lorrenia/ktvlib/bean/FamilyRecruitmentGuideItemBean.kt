/*
 * @Parcelize generates the Parcel code; the key text fills description and icon fills image.
 */
package com.lorrenia.ktvlib.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class FamilyRecruitmentGuideItemBean(
    @c_2("title")
    var title: String? = null,
    @c_2("text")
    var description: String? = null,
    @c_2("icon")
    var image: String? = null,
    ) : Parcelable
