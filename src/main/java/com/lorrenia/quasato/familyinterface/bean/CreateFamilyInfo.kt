package com.lorrenia.quasato.familyinterface.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.FamilyTag
import he.c_2

/**
 * What the server gives before a family is created: the tags a new family may choose from.
 */
@Keep
class CreateFamilyInfo(
    @c_2("family_tags")
    var familyTags: ArrayList<FamilyTag>? = null
)
